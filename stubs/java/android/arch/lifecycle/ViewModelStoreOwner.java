package android.arch.lifecycle;

/**
 * Stand-in for android.arch.lifecycle (not served here): the support-library Fragment and
 * FragmentActivity that Glide 3 checks for implement this type, so it must load.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
