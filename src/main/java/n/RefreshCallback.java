package n;

/** After the photo grid reloads for a new flow: its adapter shows the new list. */
public final class RefreshCallback implements Runnable {
    private final PhotoListFragment fragment;

    public RefreshCallback(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.photoAdapter != null) {
            fragment.photoAdapter.notifyDataSetChanged();
        }
    }
}
