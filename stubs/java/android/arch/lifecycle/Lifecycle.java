package android.arch.lifecycle;

/** Stand-in for android.arch.lifecycle (not served here): named by {@link LifecycleOwner}. */
public abstract class Lifecycle {
}
