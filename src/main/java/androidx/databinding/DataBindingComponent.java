package androidx.databinding;

/**
 * The app's binding component. Every binding adapter of the app is static, so it has no getters.
 */
public interface DataBindingComponent {
}
