package app.hymns.list;

/**
 * One row of the hymn list: the styled title and the row's position in MainActivity.hymnCursor.
 */
public class HymnItem {

    public final CharSequence title;
    public final int position;

    public HymnItem(CharSequence title, int position) {
        this.title = title;
        this.position = position;
    }
}
