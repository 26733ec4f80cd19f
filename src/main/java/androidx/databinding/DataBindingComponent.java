package androidx.databinding;

/**
 * The binding-component interface that the data-binding compiler generates for an app. The app's layouts use no
 * binding adapter that needs an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
