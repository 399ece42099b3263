/* The activity base under its shrunk name (FragmentActivity): see app.dispatch.HostActivity. */
package androidx.fragment.app;

public class d0_2 extends app.dispatch.HostActivity {
}
