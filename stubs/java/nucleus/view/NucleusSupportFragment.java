// Stand-in: the support-library Fragment view of the nucleus library (not served), on its PresenterLifecycleDelegate.
package nucleus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;

public abstract class NucleusSupportFragment<P extends Presenter> extends Fragment implements ViewWithPresenter<P> {
    static final String PRESENTER_STATE = "presenter_state";
    private final PresenterLifecycleDelegate<P> delegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    public PresenterFactory<P> getPresenterFactory() {
        return delegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> factory) {
        delegate.setPresenterFactory(factory);
    }

    public P getPresenter() {
        return delegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) delegate.onRestoreInstanceState(state.getBundle(PRESENTER_STATE));
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBundle(PRESENTER_STATE, delegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onDropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy(!getActivity().isChangingConfigurations());
    }
}
