package android.arch.lifecycle;

/**
 * Stand-in for android.arch.lifecycle.LifecycleOwner (android.arch.lifecycle 1.x is not served by any
 * registry here). Only so that the support library's FragmentActivity, which Glide 3 tests
 * contexts against, can load; no code here calls it.
 */
public interface LifecycleOwner {
}
