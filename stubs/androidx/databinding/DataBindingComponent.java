// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the component
// interface the data binding compiler generates for an app. This app's binding adapters are all
// static, so the generated bindings ask it for nothing and it declares no getters.
package androidx.databinding;

/**
 * Passed through inflate/bind to the generated bindings; carries the instances of non-static
 * binding adapters when an app has some.
 */
public interface DataBindingComponent {
}
