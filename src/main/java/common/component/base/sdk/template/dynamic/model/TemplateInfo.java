package common.component.base.sdk.template.dynamic.model;

/** A dynamic template: its id and the md5 of its content. */
public class TemplateInfo {
    private final String id;
    private final String md5;

    /**
     * Stored as given; nothing checks for null.
     */
    public TemplateInfo(String id, String md5) {
        this.id = id;
        this.md5 = md5;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }
}
