package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

/**
 * Extends the asset row binding with the two badge views of a binary asset row. The constructor
 * lets the parent bind container and title first, then finds both badges; unbind clears the badges
 * and then hands on to the parent, which clears its fields and its own target.
 */
public class AssetsSpinnerController$SubMenuAdapter$BinAssetViewHolder_ViewBinding extends AssetsSpinnerController$SubMenuAdapter$AssetViewHolder_ViewBinding {
  private AssetsSpinnerController.SubMenuAdapter.BinAssetViewHolder target;

  public AssetsSpinnerController$SubMenuAdapter$BinAssetViewHolder_ViewBinding(AssetsSpinnerController.SubMenuAdapter.BinAssetViewHolder target,
      View source) {
    super(target, source);

    // This subclass keeps its own, more specific target, separate from the parent's private one,
    // so each level checks and clears its own reference.
    this.target = target;

    target.badgeTurbo = Utils.findRequiredViewAsType(source, R.id.badge_turbo, "field 'badgeTurbo'", CheckedTextView.class);
    target.badgeBinary = Utils.findRequiredViewAsType(source, R.id.badge_binary, "field 'badgeBinary'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    AssetsSpinnerController.SubMenuAdapter.BinAssetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeTurbo = null;
    target.badgeBinary = null;

    // Runs last, after this level's fields are cleared; a second unbind throws above before
    // reaching the parent.
    super.unbind();
  }
}
