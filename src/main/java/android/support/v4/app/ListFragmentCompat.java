package android.support.v4.app;

/**
 * Stands in for the ListFragmentCompat that support-v4 23 does not ship: a plain {@link ListFragment}.
 */
public class ListFragmentCompat extends ListFragment {
}
