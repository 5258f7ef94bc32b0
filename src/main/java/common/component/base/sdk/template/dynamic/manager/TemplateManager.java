package common.component.base.sdk.template.dynamic.manager;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.InternalContainer;

/**
 * The dynamic template engine: init takes the draw engine address from the settings and marks the
 * engine ready; clearTemplates drops what it was set up with.
 */
public final class TemplateManager {
    private static final TemplateManager INSTANCE = new TemplateManager();

    /**
     * Volatile so a write on one thread is seen by readers on others.
     */
    private volatile String engineUrl;
    private volatile boolean ready;

    private TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    public void clearTemplates() {
        // Only the address is dropped; ready keeps its value.
        engineUrl = null;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void init() {
        engineUrl = InternalContainer.getSdkSettings().getDynDrawEngineUrl();
        // Marked ready whatever address the settings gave, an empty one included.
        setReady(true);
        Logger.info("TemplateManager", "template engine ready with " + engineUrl);
    }
}
