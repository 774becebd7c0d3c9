package androidx.databinding;

/**
 * The binding component interface that the data-binding build generates; with no binding adapters
 * in the app, it declares nothing.
 */
public interface DataBindingComponent {
}
