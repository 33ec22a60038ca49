/*
 * Provides a single EditText with a hand-drawn clear button at its right edge and reports text
 * edits to the optional textChanged callback. Every edit passes through onTextChanged, which shows
 * the clear button while the text is non-empty and calls the callback. setTextQuietly sets a flag
 * for the length of its setText call so that the callback is skipped; setText does not, so the
 * callback fires. Tapping the clear button empties the text quietly and then calls the callback
 * once with "".
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SearchBox extends ImprovedViewGroup implements TextWatcher  {

  private EditText _editor;
  private ClearButtonView _clearButton;
  /**
   * -1 means no hint; the one-argument constructor passes R.string.search.
   */
  int _hintId = -1;
  /**
   * True only inside setTextQuietly; onTextChanged reads it to skip the callback.
   */
  boolean _ignoreTextChanged;
  boolean _clearButtonSupported = true;

  public interface OnSearchBoxTextChanged {
    void onSearchBoxTextChanged(String text);
  }

  public OnSearchBoxTextChanged textChanged;


  public SearchBox(Context context) {
    this(context, R.string.search);
  }

  public SearchBox(Context context, int hintId) {
    super(context);

    _hintId = hintId;
    init();
  }

  private void init() {
    _editor = AppTheme.createNewEditText(getContext());

    addView(_editor);

    _clearButton = new ClearButtonView(getContext());
    _clearButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The text is cleared quietly and the callback is called by hand, so it fires with "" even
        // if the text was already empty and setText was skipped.
        setTextQuietly("");
        if (textChanged != null) {
          textChanged.onSearchBoxTextChanged("");
        }
      }
    });

    addView(_clearButton);

    _editor.addTextChangedListener(this);
    _editor.setSingleLine(true);

    if(_hintId != -1) {
      _editor.setHint(_hintId);
    }

    // Default editor size; setFont replaces both size and typeface.
    _editor.setTextSize(10);
    _editor.setTag("search");
    showOrHideClearButton(false);

  }

  public void allowMultipleLines(boolean allow) {
    _editor.setSingleLine(!allow);
  }

  public void allowClearButton(boolean allow) {
    // Read only by showOrHideClearButton, so the change takes effect on the next text edit.
    _clearButtonSupported = allow;
  }

  public void setInputType(int type) {
    _editor.setInputType(type);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With an UNSPECIFIED width the box takes the editor's natural size plus 10% height, e.g. an
    // editor of 300x40 gives 300x44.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      _editor.measure(widthMeasureSpec, heightMeasureSpec);
      super.onMeasure(MeasureSpec.makeMeasureSpec(_editor.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (_editor.getMeasuredHeight() * 1.1), MeasureSpec.EXACTLY));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);

      int bs = (int) (20 * StyleSettingsHelper.helper.density);
      int bm = (int) (5 * StyleSettingsHelper.helper.density);
      measureView(_editor, 0, 0, width, height);
      // A 20 dp square, 5 dp from the right edge and vertically centred; at density 2 in a 500x60
      // box it sits at (450,10) sized 40x40.
      measureView(_clearButton, width - (bs + bm), height / 2 - bs / 2, bs, bs);
    }
  }

  public void setFont(Typeface font, float size) {
    _editor.setTextSize(size);
    _editor.setTypeface(font);
  }

  public void setGravity(int gravity) {
    _editor.setGravity(gravity);
  }

  public void setTextColor(int textColor) {
    _editor.setTextColor(textColor);
  }

  public void setTextQuietly(String text) {
    _ignoreTextChanged = true;
    // Unchanged text is not set again, which avoids a text-change event and leaves the cursor
    // where it is.
    if(!_editor.getText().toString().equals(text)) {
      _editor.setText(text);
    }
    _ignoreTextChanged = false;
  }

  public void setText(String text) {
    if(!_editor.getText().toString().equals(text)) {
      _editor.setText(text);
    }
  }

  public void hideKeyboard() {
    _editor.clearFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses this group's window token, which is the window that also holds the editor.
    imm.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  public void showKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    if (inputMethodManager != null) {
      // The soft input is toggled with SHOW_FORCED before the editor asks for focus; nothing
      // happens if the service is unavailable.
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      _editor.requestFocus();
    }

  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Clear-button visibility follows the text even for quiet updates; only the callback is
    // suppressed.
    showOrHideClearButton(!text.toString().isEmpty());
    if(!_ignoreTextChanged && textChanged != null) {
      textChanged.onSearchBoxTextChanged(text.toString());
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  protected void showOrHideClearButton(boolean show) {
    if (_clearButtonSupported) {
      _clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    } else {
      _clearButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener l) {
    // The listener is handed to the editor rather than to this group, so focus events report the
    // editor as their view.
    _editor.setOnFocusChangeListener(l);
  }

  public String getText()
  {
     return this._editor.getText().toString();
  }

  public class ClearButtonView extends View {
    public ClearButtonView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      int width = getWidth();
      int height = getHeight();

      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.STROKE);

      float sw = StyleSettingsHelper.helper.density;

      p.setStrokeWidth(sw);

      // The circle is inset by the stroke width so its outline stays inside the view; for 40x40 at
      // density 2, R = (40-4)/2 = 18, centred at (20,20).
      float R = Math.min(width, height);
      R = (R - 2 * sw) / 2.0f;

      p.setColor(AppTheme.primaryTextColor());

      canvas.drawCircle(R + sw, R + sw, R, p);

      float m = 8 * StyleSettingsHelper.helper.density;

      // Two diagonals inset by 8 dp draw the cross; at density 2 in a 40x40 view they run between
      // (16,16) and (24,24).
      canvas.drawLine(m, m, width - m, height - m, p);
      canvas.drawLine(width - m, m, m, height - m, p);

    }
  }
}
