package common.component.base.sdk.template.dynamic.manager;

import common.component.base.sdk.template.dynamic.model.TemplateInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The dynamic templates the SDK holds, each under the parent template it belongs to. */
public final class TemplateStore {
    /**
     * Parent id to its template ids, in first-save order. A template id may sit under several
     * parents, but TEMPLATES keeps one entry per id.
     */
    private static final Map<String, Set<String>> IDS_BY_PARENT = new HashMap<>();
    private static final Map<String, TemplateInfo> TEMPLATES = new HashMap<>();

    private TemplateStore() {
    }

    public static synchronized void save(String parentId, TemplateInfo template) {
        IDS_BY_PARENT.computeIfAbsent(parentId, key -> new LinkedHashSet<>()).add(template.getId());
        // Saving an id again replaces its info for every parent that lists it.
        TEMPLATES.put(template.getId(), template);
    }

    /** The ids of the parent's templates, or null when it has none. */
    public static synchronized Set<String> getTemplateIds(String parentId) {
        Set<String> ids = IDS_BY_PARENT.get(parentId);
        // A copy, so callers can iterate it without holding the lock.
        return ids == null ? null : new LinkedHashSet<>(ids);
    }

    public static synchronized TemplateInfo getTemplate(String id) {
        return TEMPLATES.get(id);
    }

    public static synchronized void clear() {
        IDS_BY_PARENT.clear();
        TEMPLATES.clear();
    }
}
