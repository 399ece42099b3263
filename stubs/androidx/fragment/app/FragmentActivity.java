/* androidx stand-in: the activity base FragmentActivity, here the app's app.dispatch.HostActivity. */
package androidx.fragment.app;

public class FragmentActivity extends app.dispatch.HostActivity {
}
