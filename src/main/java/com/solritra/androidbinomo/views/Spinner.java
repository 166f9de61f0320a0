/*
 * Clickable layout that opens a root menu, and an optional sub menu, as extra content views of the
 * host activity's window, with a background layer behind them. Constructors read resource ids,
 * widths, an animation flag and gravity masks from attributes, then inflate the spinner layout and
 * the menus and install default placement strategies. setActivity must be called before anything
 * can be shown: it picks the background view, the host to dismiss and an optional background
 * placement from what the activity implements. Clicks toggle between showMenu and hideMenu. Each
 * show and hide step holds one shared lock, and shown state is read from whether a menu view has a
 * parent. Anchors, when animation is on, hook a circular reveal to the menu's layout.
 */
package com.solritra.androidbinomo.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.ContainerProvider;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.Dismissible;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.ItemClickListener;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.LayoutParamsProvider;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.PopupStateListener;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts.PositionerProvider;
import com.solritra.androidbinomo.ui.ViewUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Layout that holds {@link #getRootMenuView()} and optional {@link #getSubMenuView()}. Clicking the spinner
 * toggles the menus, which are added to the activity window with
 * {@link Window#addContentView(View, ViewGroup.LayoutParams)} together with a background layer
 * that closes them on touch.
 * <p/>
 * XML attributes control the spinner layout, the root and sub menu layouts, their widths,
 * animation and the animator gravity.
 */
public class Spinner extends RelativeLayout {

    /**
     * Null until setActivity is called; showInWindow returns without doing anything while it is
     * null or finishing.
     */
    private Activity activity;

    /**
     * Either the container the activity supplies or a view inflated here with its own touch
     * handling. It is null until setActivity runs.
     */
    private FrameLayout backgroundView;
    private ViewGroup rootMenuView;
    private ViewGroup subMenuView;

    /**
     * Null when animation is off; every use checks for null before attach or detach.
     */
    private Anchor rootMenuAnchor;
    private Anchor subMenuAnchor;

    private int layoutResId;
    private int rootMenuResId;
    private int subMenuResId;

    /**
     * Either a pixel size or WRAP_CONTENT; it is captured by the default FixedWidthPlacement when
     * the strategy is installed.
     */
    private int rootMenuWidth;
    private int subMenuWidth;

    private int rootMenuGravity;
    private int subMenuGravity;

    /**
     * Guards show and hide. Java monitors are reentrant, so showInWindow can call showRootMenu and
     * showSubMenu, which take the same lock again.
     */
    private final Object lock = new Object();

    private LayoutParamsProvider backgroundStrategy;

    private LayoutParamsProvider rootMenuStrategy;
    private LayoutParamsProvider subMenuStrategy;

    /**
     * Copy-on-write sets, so the listener loops see a fixed snapshot even if listeners are added
     * during a callback, and adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<ItemClickListener> openListeners;
    private CopyOnWriteArraySet<PopupStateListener> menuListeners;

    private Dismissible menuHost;

    public Spinner(final Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public Spinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public Spinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public Spinner(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * API 21 and up gets a LollipopAnchor driving a CircularRevealAnimator with the gravity mask.
     * Older versions get a LegacyAnchor whose attach and detach do nothing, so their menus appear
     * without animation.
     */
    public static Anchor createAnchor(ViewGroup group, int gravityMask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LollipopAnchor(group, gravityMask);
        }
        return new LegacyAnchor(group);
    }

    /**
     * Animation defaults to true, so it stays on when the TypedArray is null or the attribute is
     * missing.
     */
    private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Spinner, defStyleAttr, defStyleRes);

        boolean animated = true;

        if (a != null) {
            try {
                // Indices are positions in the Spinner styleable. A missing layout or root menu id
                // leaves 0, which inflateMenus passes straight to the inflater.
                layoutResId = a.getResourceId(5, 0);

                rootMenuResId = a.getResourceId(7, 0);
                subMenuResId = a.getResourceId(10, 0);

                rootMenuWidth = a.getDimensionPixelSize(9, 0);
                // A missing width and an explicit 0 are treated the same: both become
                // WRAP_CONTENT, so a menu cannot be given zero width this way.
                if (rootMenuWidth == 0) {
                    rootMenuWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                subMenuWidth = a.getDimensionPixelSize(12, 0);
                if (subMenuWidth == 0) {
                    subMenuWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                animated = a.getBoolean(4, true);

                rootMenuGravity = a.getInteger(8, CircularRevealAnimator.GravityFlags.none.intValue());

                subMenuGravity = a.getInteger(11, CircularRevealAnimator.GravityFlags.none.intValue());
            } finally {
                a.recycle();
            }
        }

        // Runs after all fields are read, because inflation and the default placement strategies
        // depend on the resource ids, widths and gravities set above.
        inflateMenus(animated);

    }

    private void inflateMenus(boolean animated) {
        // The spinner's own layout is inflated into this view. The menus are inflated detached
        // (null parent) because they are later added to the window, not to the spinner.
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        // Listener sets are created here, so addOpenListener and addMenuListener can be used once
        // construction has finished.
        openListeners = new CopyOnWriteArraySet<>();
        menuListeners = new CopyOnWriteArraySet<>();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        rootMenuView = (ViewGroup) LayoutInflater.from(getContext()).inflate(rootMenuResId, null, false);

        if (animated) {
            rootMenuAnchor = createAnchor(rootMenuView, rootMenuGravity);
        }

        // root menu view is always required, but sub menu is optional
        if (subMenuResId != 0) {
            subMenuView = (ViewGroup) LayoutInflater.from(getContext()).inflate(subMenuResId, null, false);
            if (animated) {
                subMenuAnchor = createAnchor(subMenuView, subMenuGravity);
            }

        }
        // reset to default layout arrangements
        setBackgroundPlacementStrategy(null);
        // Resetting last makes the default FixedWidthPlacement capture the widths read from
        // attributes.
        setRootMenuPlacementStrategy(null);
        setSubMenuPlacementStrategy(null);
    }

    public int getSubMenuLAnimatorGravityMask() {
        return subMenuGravity;
    }

    /**
     * Turning animation on creates anchors only where none exist. Turning it off detaches and
     * drops both anchors.
     */
    public void setAnimated(boolean animated) {
        if (animated) {
            if (rootMenuAnchor == null) {
                setRootMenuAnimator(createAnchor(rootMenuView, rootMenuGravity));
            }
            if (subMenuAnchor == null) {
                setSubMenuAnimator(createAnchor(subMenuView,  subMenuGravity));
            }
        } else {
            setRootMenuAnimator(null);
            setSubMenuAnimator(null);
        }
    }

    /**
     * The old anchor is detached before it is replaced, so a running reveal on it is stopped.
     */
    public void setRootMenuAnimator(Anchor anchor) {
        if (rootMenuAnchor != null) {
            rootMenuAnchor.detach();
        }
        rootMenuAnchor = anchor;
    }

    public void setSubMenuAnimator(Anchor anchor) {
        if (subMenuAnchor != null) {
            subMenuAnchor.detach();
        }
        subMenuAnchor = anchor;
    }
    /**
     * Set custom placement contract for background, passing {@code null} will restore default placement.
     */
    public void setBackgroundPlacementStrategy(final LayoutParamsProvider strategy) {
        // The default placement reuses the content's existing layout params. Only when there are
        // none does it create RelativeLayout params filling the parent, which it writes back to
        // the content.
        this.backgroundStrategy = strategy == null ? new LayoutParamsProvider() {
            @Override
            public ViewGroup.LayoutParams computeLayoutParams(final Spinner spinner, final View content) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                }
                content.setLayoutParams(lp);
                return lp;
            }
        } : strategy;
    }

    public void setRootMenuPlacementStrategy(LayoutParamsProvider strategy) {
        // Passing null builds a new FixedWidthPlacement from the current root menu width, so a
        // later width change needs this call again to take effect.
        this.rootMenuStrategy = strategy == null ? new FixedWidthPlacement(getRootMenuWidth()) : strategy;
    }

    public void setSubMenuPlacementStrategy(LayoutParamsProvider strategy) {
        this.subMenuStrategy = strategy == null ? new FixedWidthPlacement(getSubMenuWidth()) : strategy;
    }

    /**
     * Setting a new activity replaces the background view and may replace the background strategy.
     * menuHost keeps its old value when the new activity is not Dismissible.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;

        if (activity instanceof PositionerProvider) {
            setBackgroundPlacementStrategy(((PositionerProvider) activity).getPositioner());
        }

        if (activity instanceof Dismissible) {
            menuHost = (Dismissible) activity;
        }

        if (activity instanceof ContainerProvider) {
            // A container from the activity gets no touch listener here; closing the menus on
            // outside touches is left to that container's owner.
            backgroundView = ((ContainerProvider) activity).getContainer();
        } else {
            backgroundView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_background, null, false);
            backgroundView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is consumed: it closes the menus and dismisses the host,
                    // while other actions return false and are not handled here.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideMenu();
                        if (menuHost != null) {
                            menuHost.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    public void addOpenListener(ItemClickListener listener) {
        this.openListeners.add(listener);
    }

    public void addMenuListener(PopupStateListener listener) {
        this.menuListeners.add(listener);
    }

    public View getRootMenuView() {
        return rootMenuView;
    }

    public View getSubMenuView() {
        return subMenuView;
    }

    public int getRootMenuWidth() {
        return rootMenuWidth;
    }

    public int getSubMenuWidth() {
        return subMenuWidth;
    }

    /**
     * The choice depends only on whether the root menu view currently has a parent, so toggle
     * works whichever code added or removed it.
     */
    public void toggle() {
        if (isRootMenuShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Removal order is background, root menu, then sub menu; afterwards every open listener gets
     * onItemClicked with this spinner, even when nothing was showing.
     */
    public void hideMenu() {
        synchronized (lock) {
            // the background view is detached from its parent every time the menu hides
            ViewUtils.removeFromParent(backgroundView);

            if (rootMenuAnchor != null) {
                rootMenuAnchor.detach();
            }
            ViewUtils.removeFromParent(rootMenuView);
            hideSubMenu();
            for (ItemClickListener listener : openListeners) {
                listener.onItemClicked(this);
            }
        }
    }

    /**
     * Stops the sub menu's reveal before removing the view, so an anchor never animates a view
     * that has left the window.
     */
    public void hideSubMenu() {
        synchronized (lock) {
            if (subMenuAnchor != null) {
                subMenuAnchor.detach();
            }
            ViewUtils.removeFromParent(subMenuView);
        }
    }

    public void showMenu() {
        showInWindow();
    }

    public boolean hasSubMenu() {
        return subMenuView != null;
    }

    /**
     * A finishing activity or a missing window makes the call do nothing; otherwise the root menu
     * is shown, followed by the sub menu if one was inflated.
     */
    private void showInWindow() {
        synchronized (lock) {
            // nothing can be shown without a running activity
            if (activity == null || activity.isFinishing()) {
                return;
            }

            final Window window = activity.getWindow();
            if (window == null) {
                return;
            }

            showRootMenu(window);

            if (hasSubMenu()) {
                showSubMenu(window);
            }
        }
    }

    /**
     * Adds background layer into window, which intercepts touches around opened window content and closes it.
     *
     * @param window Current {@link Spinner#activity} window root
     */
    @SuppressLint("InflateParams")
    private void addBackground(final Window window) {
        // The background is added only when it has no parent; adding a view that already has a
        // parent would throw.
        if (backgroundView.getParent() != null) {
            return;
        }

        final ViewGroup.LayoutParams lp = backgroundStrategy.computeLayoutParams(Spinner.this, backgroundView);
        window.addContentView(backgroundView, lp);
    }

    public boolean isRootMenuShown() {
        // Requires the root menu to be inflated, which construction always does.
        return rootMenuView.getParent() != null;
    }

    /**
     * Displays {@link #getRootMenuView()} in the passed window.
     *
     * @param window   Current {@link Spinner#activity} window root
     */
    private void showRootMenu(final Window window) {
        synchronized (lock) {
            // no redundant content display
            if (isRootMenuShown()) {
                return;
            }

            // The host is dismissed before anything is added, so that host's own popup closes
            // before the spinner's menus appear.
            if (menuHost != null) {
                menuHost.dismiss();
            }

            // The background is added before the menu, so the menu lies above it among the
            // window's content views and the background only catches touches outside the menu.
            addBackground(window);

            // this line prepares root menu for it's size and positioning but not draw anything at this time
            final ViewGroup.LayoutParams lp = rootMenuStrategy.computeLayoutParams(Spinner.this, rootMenuView);

            if (rootMenuAnchor != null) {
                // The anchor is attached before addContentView, so its layout listener already
                // sees the first layout of the newly added menu.
                rootMenuAnchor.attach();
            }

            // Listeners get onOpened before the view is in the window, so they can adjust it
            // before its first layout.
            for (PopupStateListener listener : menuListeners) {
                listener.onOpened(this, rootMenuView);
            }
            window.addContentView(rootMenuView, lp);
        }
    }

    public boolean isSubMenuShown() {
        // subMenuView is null when no sub menu was configured, so this may be called only while
        // hasSubMenu is true.
        return subMenuView.getParent() != null;
    }

    /**
     * Displays {@link #getSubMenuView()} in the passed window.
     *
     * @param window   Current {@link Spinner#activity} window root
     */
    private void showSubMenu(final Window window) {
        synchronized (lock) {
            // no redundant content display
            if (isSubMenuShown()) {
                return;
            }

            // this line prepares sub menu for it's size and positioning but not draw anything at this time
            final ViewGroup.LayoutParams lp =
                    subMenuStrategy.computeLayoutParams(Spinner.this, subMenuView);

            if (subMenuAnchor != null) {
                subMenuAnchor.attach();
            }

            for (PopupStateListener listener : menuListeners) {
                listener.onClosed(this, subMenuView);
            }
            window.addContentView(subMenuView, lp);
        }
    }

    /**
     * Links an animation to a menu view group. attach runs before the menu is shown, and detach
     * runs on hide and whenever the anchor is replaced.
     */
    public static abstract class Anchor {
        private final ViewGroup group;

        Anchor(ViewGroup group) {
            this.group = group;
        }

        protected ViewGroup getGroup() {
            return group;
        }

        abstract void attach();
        abstract void detach();
    }

    public static class LegacyAnchor extends Anchor {
        LegacyAnchor(ViewGroup group) {
            super(group);
        }

        @Override
        void attach() {

        }

        @Override
        void detach() {

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class LollipopAnchor extends Anchor {
        /**
         * The same animator object is used for every attach. It is registered as a layout change
         * listener, so the reveal starts when the menu is laid out.
         */
        private final CircularRevealAnimator layoutListener;

        LollipopAnchor(ViewGroup group, int gravityMask) {
            super(group);
            // 1000 is the duration argument handed to the animator, together with the gravity mask
            // read from attributes.
            layoutListener = new CircularRevealAnimator(group, 1000, gravityMask);
        }

        @Override
        void attach() {
            getGroup().addOnLayoutChangeListener(layoutListener);
        }

        @Override
        void detach() {
            // detach only stops the animator; the layout listener stays registered on the group.
            layoutListener.stop();
        }
    }

    /**
     * Place content view using only width property.
     */
    private static class FixedWidthPlacement implements LayoutParamsProvider {
        /**
         * Captured when the strategy is built, and applied only when the content has no layout
         * params yet.
         */
        private int width;

        public FixedWidthPlacement(final int width) {
            this.width = width;
        }

        @Override
        public ViewGroup.LayoutParams computeLayoutParams(final Spinner spinner, final View content) {
            // The content's layout params must be FrameLayout.LayoutParams or null, or the cast
            // throws. Existing params are returned unchanged, so the width applies only the first
            // time.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }

            content.setLayoutParams(lp);
            return lp;
        }
    }
}
