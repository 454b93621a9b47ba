// Stand-in for the maker's linx.lib library (see README): who receives the answer of a PostTask.
package linx.lib.util.net;

public interface OnPostTaskListener {
    void onTaskFinished(String result, Object id, Service.Operation operation, boolean success);
}
