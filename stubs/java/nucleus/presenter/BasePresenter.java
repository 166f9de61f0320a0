// Stand-in: a presenter base that the served nucleus library lacks; it hands the view's take and drop to onAttach and onDetach.
package nucleus.presenter;

public class BasePresenter<View> extends Presenter<View> {

    @Override
    protected void onTakeView(View view) {
        onAttach(view);
    }

    @Override
    protected void onDropView() {
        onDetach();
    }

    protected void onAttach(View view) {
    }

    protected void onDetach() {
    }
}
