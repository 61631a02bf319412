package android.arch.lifecycle;

/** Stand-in for android.arch.lifecycle (not served here): named by {@link ViewModelStoreOwner}. */
public class ViewModelStore {
}
