package androidx.databinding;

/**
 * Written by hand where the data binding compiler would generate it: this app has no binding
 * adapters that need instances, so the component is empty.
 */
public interface DataBindingComponent {
}
