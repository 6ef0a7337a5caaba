package app.hymns.list;

import android.text.Editable;
import android.text.TextWatcher;

import com.solsadex.harpacrista.MainActivity;

/**
 * Runs the hymn search each time the search field's text changes and shows the result.
 */
public class SearchWatcher implements TextWatcher {

    private final MainActivity activity;

    public SearchWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchHymns();
        activity.abrirDados2(null);
    }
}
