package com.lorvotor.controls;

/**
 * Grid cell that shows one color as a centred circle. Selection gives the circle a border of 3
 * density units in the theme's action color, and unselecting sets the border width back to 0.
 */
public class CPColorCell extends CPGridViewCell {
    public CPColorCell(String reuseIdentifier) {
        super(reuseIdentifier);
    }

    RoundedView _roundedView;

    @Override
    public void setup() {
        super.setup();
        setHighlightMode(CPInteractionViewMode.CIRCLE);

        _roundedView = new RoundedView();
        _roundedView.borderColor = ThemeManager.currentTheme().getActionColor();
        addView(_roundedView);
    }

    @Override
    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // The circle is 90% of the height and centred: for h 40, size is 36 and radius 18, placed
        // at (w/2-18, 2).
        int size = (int)(h * .9);
        _roundedView.cornerRadius = (int) (size / 2d);
        measureView(_roundedView, (w/2)-(size/2), (h/2)-(size/2), size, size);
        _roundedView.render(false);
    }

    public void setColor(int color){
        _roundedView.backgroundColor = color;
        _roundedView.render(false);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Cells are dequeued and reused, so the selection look is reapplied from the grid's state.
        if(gridView.isCellSelected(this.path)) onSelected();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        _roundedView.borderWidth = NativeUIUtility.utility().densify(3);
        _roundedView.render(false);
    }

    @Override
    public void onUnselected() {
        super.onUnselected();
        _roundedView.borderWidth = 0;
        _roundedView.render(false);
    }
}
