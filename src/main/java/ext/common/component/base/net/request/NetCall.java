package ext.common.component.base.net.request;

/** One network call, handed back with its answer. */
public interface NetCall {
}
