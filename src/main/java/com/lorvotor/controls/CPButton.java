package com.lorvotor.controls;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Button that runs one stored ExecutionBlock on click. Both constructors call setup to install the
 * listener, and addClickHandler replaces any earlier block rather than adding another.
 */
public class CPButton extends Button {
    ExecutionBlock _block;

    public CPButton(){
        super(UIApplication.getAppContext());
        setup();
    }

    public CPButton(Context context) {
        super(context);
        setup();
    }

    private void setup(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a block is set do nothing.
                if(_block != null){
                    _block.invoke();
                }
            }
        });
    }

    public void addClickHandler(ExecutionBlock block){
        _block = block;
    }
}
