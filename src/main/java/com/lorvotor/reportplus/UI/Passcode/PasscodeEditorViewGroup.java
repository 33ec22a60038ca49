/*
 * Provides a four-digit passcode keypad laid out by hand: a message line, four boxes showing an
 * asterisk per digit entered, a 3x3 grid for digits 1 to 9, and a bottom row holding 0 and
 * backspace. Digits collect in _currentPassword, and the fourth digit triggers
 * finishedEnteringPassword, which acts on _mode and, in new mode, on _state. Login mode checks the
 * entry with PasscodeHelper and counts failures. New mode asks for the code twice and saves it
 * only when both entries match. Success is reported through the passcodeFinished callback. setMode
 * clears the entry, the attempt count and the state, so the mode is set before input starts.
 */
package com.lorvotor.reportplus.UI.Passcode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class PasscodeEditorViewGroup extends ImprovedViewGroup {

    /**
     * Mode values passed to setMode and compared with == in finishedEnteringPassword.
     * PasscodeActivity passes its PasscodeAction extra straight through.
     */
    public static int PASSCODE_EDITOR_MODE_NEW = 0;
    public static int PASSCODE_EDITOR_MODE_LOGIN = 1;
    public static int PASSCODE_EDITOR_MODE_RESET = 2;

    int _mode;

    /**
     * States used only in new mode: START expects the first entry and REENTER expects the
     * confirming one.
     */
    public static int PASSCODE_EDITOR_STATE_START = 0;
    public static int PASSCODE_EDITOR_STATE_REENTER = 1;

    int _state;

    /**
     * Box i shows an asterisk once more than i digits have been entered.
     */
    ArrayList<TextView> _inputs;

    Button _backspaceButton;

    public interface PasscodeFinishedEditing {
        void passcodeFinishedEditing();
    }

    public PasscodeFinishedEditing passcodeFinished;

    String _currentPassword;
    String _firstAttempt;
    /**
     * Cleared by setMode, raised on each failed login and added to the end of the failure message.
     */
    int _loginAttemptCount;

    /**
     * Indexes 0 to 8 hold digits 1 to 9 and index 9 holds 0. onMeasure depends on this order to
     * place the grid.
     */
    ArrayList<Button> _numberButtons;

    TextView _messageView;

    public PasscodeEditorViewGroup(Context context) {
        super(context);
        init();
    }

    public PasscodeEditorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasscodeEditorViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Lets the three constructors share init without building the children twice.
     */
    boolean _isInit;

    private void init() {
        if (!_isInit) {
            _isInit = true;

            setClipChildren(false);

            _currentPassword = "";

            _inputs = new ArrayList<TextView>();

            // createTextView adds each box to the group itself, so children are added in this
            // order: boxes, digit buttons, backspace, message.
            for (int i = 0; i < 4; i++) {
                TextView tv = createTextView();

                _inputs.add(tv);
            }

            _numberButtons = new ArrayList<Button>();

            for (int i = 1; i <= 9; i++) {
                _numberButtons.add(createButtonForNumber(i));
            }

            _numberButtons.add(createButtonForNumber(0));

            _backspaceButton = new Button(getContext());

            _backspaceButton.setText("\u232b");
            _backspaceButton.setTag("backspace");
            _backspaceButton.setTypeface(AppTheme.resolveFont());
            _backspaceButton.setTextColor(AppTheme.actionableTextColor());

            setOvalBackground(_backspaceButton);

            _backspaceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backspace on an empty entry does nothing to the text but still refreshes the
                    // display.
                    if (_currentPassword.length() > 0) {

                        _currentPassword = _currentPassword.substring(0, _currentPassword.length() - 1);
                    }

                    updatePasswordText();
                }
            });

            addView(_backspaceButton);

            _messageView = new TextView(getContext());
            _messageView.setTypeface(AppTheme.resolveFont());
            _messageView.setGravity(Gravity.CENTER);
            _messageView.setTag("passcodeMessage");
            addView(_messageView);

            // This must come after the boxes and the backspace button exist, because
            // updatePasswordText uses both.
            updatePasswordText();
        }
    }

    public void setMessage(String message) {
        _messageView.setText(message);

        _messageView.setTextColor(AppTheme.primaryTextColor());
    }

    public void setErrorMessage(String message) {
        _messageView.setText(message);

        _messageView.setTextColor(AppTheme.errorColor());
    }

    public void setMessage(int messageID) {
        _messageView.setText(messageID);

        _messageView.setTextColor(AppTheme.primaryTextColor());
    }

    public void setErrorMessage(int messageID) {
        _messageView.setText(messageID);

        _messageView.setTextColor(AppTheme.errorColor());
    }

    public void setMode(int mode) {
        _mode = mode;

        // Clearing the entry before setting the mode means a mode switch never carries over partly
        // typed digits.
        _currentPassword = "";

        updatePasswordText();

        _loginAttemptCount = 0;

        if (_mode == PASSCODE_EDITOR_MODE_NEW) {
            setMessage(R.string.passcodeFragment_enterNewPassword);
        } else if (_mode == PASSCODE_EDITOR_MODE_LOGIN) {
            setMessage(R.string.passcodeFragment_enterPassword);
        }

        _state = PASSCODE_EDITOR_STATE_START;
    }

    public String getPasscode() {
        return _currentPassword;
    }

    public void setPasscode(String passcode) {
        _currentPassword = passcode;

        updatePasswordText();
    }

    private TextView createTextView() {
        TextView tv = new TextView(getContext());
        tv.setTypeface(AppTheme.resolveFont());
        tv.setGravity(Gravity.CENTER);
        // The boxes draw a 2-pixel outline in the minor text colour, and their asterisks use the
        // same colour.
        tv.setTextColor(AppTheme.minorTextColor());

        addView(tv);

        RectShape rect = new RectShape();

        ShapeDrawable rectShapeDrawable = new ShapeDrawable(rect);

        Paint paint = rectShapeDrawable.getPaint();
        paint.setColor(AppTheme.minorTextColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        tv.setBackgroundDrawable(rectShapeDrawable);

        return tv;
    }

    private Button createButtonForNumber(int index) {
        Button b = new Button(getContext());
        b.setTypeface(AppTheme.resolveFont());
        b.setText(Integer.toString(index));
        b.setGravity(Gravity.CENTER);
        b.setTag(index);

        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer set in createButtonForNumber, and string concatenation
                // appends its decimal text, so "12" followed by 3 gives "123".
                Integer index = (Integer) v.getTag();

                if (_currentPassword.length() < 4) {
                    _currentPassword = _currentPassword + index;
                }

                // The display is refreshed before the check so the fourth asterisk shows before
                // the entry is judged.
                updatePasswordText();

                // Only exactly four digits triggers the check, and the cap above keeps the length
                // from going past four.
                if (_currentPassword.length() == 4) {
                    finishedEnteringPassword();
                }
            }
        });

        setOvalBackground(b);

        addView(b);

        return b;
    }

    private void setOvalBackground(Button v) {
        // A ColorStateList uses the first state set that matches. Pressed text takes the
        // background colour so it stands out on the filled oval, disabled text takes the outline
        // colour, and the empty set covers every other state.
        v.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{},
        }, new int[]{
                AppTheme.primaryBackgroundColor(),
                AppTheme.outlineColor(),
                AppTheme.primaryTextColor()
        }));


        OvalShape shape = new OvalShape();

        ShapeDrawable pressedShape = new ShapeDrawable(shape);

        Paint p = pressedShape.getPaint();
        p.setColor(AppTheme.actionableTextColor());

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The states are checked in order of addition: pressed shows a filled oval, disabled shows
        // a ring in the outline colour, and the empty set is the default ring.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createOvalDrawableForColor(AppTheme.outlineColor()));
        stateListDrawable.addState(new int[]{}, createOvalDrawableForColor(AppTheme.primaryTextColor()));

        v.setBackgroundDrawable(stateListDrawable);
    }

    private Drawable createOvalDrawableForColor(int color) {
        OvalShape circle = new OvalShape();

        ShapeDrawable drawable = new ShapeDrawable(circle);

        Paint paint = drawable.getPaint();

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        return drawable;
    }

    private void finishedEnteringPassword() {
        if (_mode == PASSCODE_EDITOR_MODE_LOGIN) {
            boolean success = PasscodeHelper.isPasswordValid(getContext(), _currentPassword);

            if (success)
                notifyFinished();
            else {
                // On a wrong code the counter rises and the message shows it, for example the
                // failure text followed by " 3" on the third miss, and the boxes are cleared for a
                // new try.
                _loginAttemptCount++;

                String failedLoginMessage = this.getResources().getString(R.string.passcodeFragment_failedLogin);

                failedLoginMessage = failedLoginMessage + " " + _loginAttemptCount;

                setErrorMessage(failedLoginMessage);

                _currentPassword = "";
                updatePasswordText();
            }


        } else if (_mode == PASSCODE_EDITOR_MODE_NEW) {

            if (_state == PASSCODE_EDITOR_STATE_START) {
                // The first entry is stored and cleared, and the next four digits are compared
                // against it.
                _firstAttempt = _currentPassword;
                _currentPassword = "";
                updatePasswordText();

                _state = PASSCODE_EDITOR_STATE_REENTER;

                setMessage(R.string.passcodeFragment_reenterPassword);
            } else if (_state == PASSCODE_EDITOR_STATE_REENTER) {

                // On a mismatch the state goes back to START, so both entries must be typed again
                // and the first one is replaced.
                if (_firstAttempt.equals(_currentPassword)) {
                    PasscodeHelper.savePassword(getContext(), _firstAttempt);
                    notifyFinished();
                } else {
                    _currentPassword = "";
                    updatePasswordText();

                    _state = PASSCODE_EDITOR_STATE_START;

                    setErrorMessage(R.string.passcodeFragment_passwordDidNotMatch);
                }
            }
        }
    }

    public void notifyFinished() {
        if (passcodeFinished != null)
            passcodeFinished.passcodeFinishedEditing();
    }

    void updatePasswordText() {
        int length = _currentPassword.length();

        // With length 2, boxes 0 and 1 show "*" and boxes 2 and 3 are blank.
        _inputs.get(0).setText(length > 0 ? "*" : "");
        _inputs.get(1).setText(length > 1 ? "*" : "");
        _inputs.get(2).setText(length > 2 ? "*" : "");
        _inputs.get(3).setText(length > 3 ? "*" : "");

        // Disabling backspace on an empty entry switches it to the disabled text and ring colours
        // from setOvalBackground.
        _backspaceButton.setEnabled(length > 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int spacing = (int) (StyleSettingsHelper.helper.density * 5);

        int rowCount = 5;

        // Five rows (the boxes and four keypad rows) share the height, with two spacings per row
        // and 0.75 of a row left for the message. With height 1000 and spacing 10, controlHeight
        // is (1000 - 100) / 5.75 = 156.
        int controlHeight = (int) ((height - rowCount * spacing * 2) / (rowCount + 0.75f));

        // Four boxes and five spacings must also fit the width. For width 600, 4 * 156 + 50 = 674
        // is too wide, so controlHeight becomes (600 - 50) / 4 = 137.
        if (4 * controlHeight + 5 * spacing > width) {
            controlHeight = (width - 5 * spacing) / 4;
        }

        int inputControlWidth = controlHeight;

        //Measure Message
        int messageHeight = (int) (controlHeight / 1.5);
        // With controlHeight 137, the message is 91 pixels tall.
        measureView(_messageView, 0, spacing, width, messageHeight);

        // The height is converted from pixels back to density-independent units and scaled to 30%.
        // For 91 pixels at density 2 this gives 13.65.
        _messageView.setTextSize((messageHeight / StyleSettingsHelper.helper.density)*0.3f);

        //Measure Inputs
        int inputTop = spacing + messageHeight;

        // This centres four boxes and five spacings. For width 600, 137 * 4 + 50 = 598, so the
        // first box starts at 300 - 299 = 1.
        int inputLeft = width / 2 - (inputControlWidth * 4 + spacing * 5) / 2;

        for (TextView tv : _inputs) {

            tv.setTextSize((controlHeight / StyleSettingsHelper.helper.density)*0.3f);

            measureView(tv, inputLeft, inputTop, inputControlWidth, inputControlWidth);

            inputLeft += inputControlWidth + spacing;
        }

        //Measure Buttons
        int buttonTop = inputTop + inputControlWidth + spacing * 4;

        int buttonSize = controlHeight;

        int buttonPadding = spacing;

        // This centres three button columns and two gaps between them.
        int leftStart = width / 2 - (buttonPadding * 2 + buttonSize * 3) / 2;

        int buttonLeft = leftStart;

        for (int i = 0; i < 3; i++) {
            // Each call returns the button size plus padding, which moves buttonLeft one column to
            // the right.
            buttonLeft += measureButtonAtIndex(i, buttonTop, buttonLeft, buttonSize, buttonPadding);
        }

        //advance
        buttonLeft = leftStart;
        buttonTop += buttonSize + buttonPadding;

        for (int i = 3; i < 6; i++) {
            buttonLeft += measureButtonAtIndex(i, buttonTop, buttonLeft, buttonSize, buttonPadding);
        }

        //advance
        buttonLeft = leftStart;
        buttonTop += buttonSize + buttonPadding;

        for(int i = 6; i < 9; i++){
            buttonLeft += measureButtonAtIndex(i, buttonTop, buttonLeft, buttonSize, buttonPadding);
        }

        //advance
        buttonLeft = leftStart + buttonPadding + buttonSize;
        buttonTop += buttonSize + buttonPadding;

        //number + backspace
        buttonLeft += measureButtonAtIndex(9, buttonTop, buttonLeft, buttonSize, buttonPadding);

        // The backspace goes through the same sizing helper as the digits, but its return value is
        // not needed because it is the last control in the row.
        measureButtonAtIndex(_backspaceButton, buttonTop, buttonLeft, buttonSize, buttonPadding);
    }

    private int measureButtonAtIndex(int index, int buttonTop, int buttonLeft, int buttonSize, int buttonPadding) {
        Button b = _numberButtons.get(index);

        return measureButtonAtIndex(b, buttonTop, buttonLeft, buttonSize, buttonPadding);
    }

    private int measureButtonAtIndex(Button b, int buttonTop, int buttonLeft, int buttonSize, int buttonPadding) {
        // Text is 30% of the button size in density-independent units, the same rule used for the
        // boxes and the message.
        b.setTextSize((buttonSize / StyleSettingsHelper.helper.density)*0.3f);
        measureView(b, buttonLeft, buttonTop, buttonSize, buttonSize);

        return buttonSize + buttonPadding;
    }
}
