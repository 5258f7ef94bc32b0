package common.component.base.sdk.tasks;

/** A background task with a name, which its worker thread takes while it runs. */
public abstract class NamedTask implements Runnable {
    private final String name;

    public NamedTask(String name) {
        // Must not be null: TaskRunner passes it to Thread.setName, which rejects null.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
