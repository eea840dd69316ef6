/*
 * Fills the activity's view fields and later clears them. The constructor looks up each of the
 * twelve views by id in source and casts it to the field's type. findRequiredViewAsType is the
 * required variant, so a missing view fails binding instead of leaving a null field. unbind nulls
 * every field and then drops its target, so a second unbind call throws IllegalStateException.
 */
package com.valrador.meidou.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valrador.meidou.R;
import com.valrador.meidou.widget.PressedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterSetInfoBinding<T extends RegisterSetInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null to detect a repeat call.
   */
  protected T target;

  protected RegisterSetInfoBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the error raised when a view is absent or of the
    // wrong type.
    target.mIvBack = finder.findRequiredViewAsType(source, R.id.mIvBack, "field 'mIvBack'", PressedImageView.class);
    target.mBtnRight = finder.findRequiredViewAsType(source, R.id.mBtnRight, "field 'mBtnRight'", Button.class);
    target.mTvSave = finder.findRequiredViewAsType(source, R.id.mTvSave, "field 'mTvSave'", TextView.class);
    target.titleTop = finder.findRequiredViewAsType(source, R.id.titleTop, "field 'titleTop'", RelativeLayout.class);
    target.mRbMale = finder.findRequiredViewAsType(source, R.id.mRbMale, "field 'mRbMale'", RadioButton.class);
    target.mRbFemale = finder.findRequiredViewAsType(source, R.id.mRbFemale, "field 'mRbFemale'", RadioButton.class);
    target.mRgGender = finder.findRequiredViewAsType(source, R.id.mRgGender, "field 'mRgGender'", RadioGroup.class);
    target.mTvNickName = finder.findRequiredViewAsType(source, R.id.mTvNickName, "field 'mTvNickName'", TextView.class);
    target.mEtNickname = finder.findRequiredViewAsType(source, R.id.mEtNickname, "field 'mEtNickname'", EditText.class);
    target.mLayoutNickname = finder.findRequiredViewAsType(source, R.id.mLayoutNickname, "field 'mLayoutNickname'", RelativeLayout.class);
    target.inputLayout = finder.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    target.mIvPortrait = finder.findRequiredViewAsType(source, R.id.mIvPortrait, "field 'mIvPortrait'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mBtnRight = null;
    target.mTvSave = null;
    target.titleTop = null;
    target.mRbMale = null;
    target.mRbFemale = null;
    target.mRgGender = null;
    target.mTvNickName = null;
    target.mEtNickname = null;
    target.mLayoutNickname = null;
    target.inputLayout = null;
    target.mIvPortrait = null;

    this.target = null;
  }
}
