// Stand-in for the maker's linx.lib library (see README): what a button of DialogHelper's dialogs does.
package linx.lib.util.ui;

import android.content.DialogInterface;

public abstract class BaseOnClickListener implements DialogInterface.OnClickListener {
}
