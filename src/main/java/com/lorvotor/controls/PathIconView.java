/*
 * Draws a PathIcon's parts as scaled canvas paths, with animated rotation and highlight color
 * blending. resolveDrawingInfo copies the current fields into a PathIconRenderInfo, and draw reads
 * only that snapshot: it rotates about the view center and draws each part through drawPath.
 * setRotation starts an animation that the inherited tick and animationComplete cycle carries out.
 * showing and hiding record the percent and direction that draw uses to blend part colors with
 * highlightColor.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;
import java.util.ArrayList;

/**
 * Implementation of the standard animated view for drawing path icons
 */
public class PathIconView extends CPInteractionDrawingViewBase {

    boolean _animatingRotation;
    
    int _color;
    
    /**
     * Default highlight color for all drawing operations
     */
    public int highlightColor;
    
    public boolean hasIcon;
    
    //Default value of the color of the icon. Set to 0 to ignore.
    public int setIconColor(int value){
        // The color is stored converted by convertToInt and converted back by getIconColor;
        // setIntColor stores its value unconverted.
        _color = ColorUtility.convertToInt(value);
        return value;
    }
    public int getIconColor(){
        return ColorUtility.convertToNative(_color);
    }
       
    public void setRotation(float degrees) {
        // The rotation starts from the current angle, so a new rotation set mid-animation
        // continues from where the view is.
        _startDegrees = _degrees;
        _targetDegrees = degrees;
        this.startWhereWeLeftOff();
        // The flag limits tick to updating _degrees only during rotation animations, not during
        // other animations that share the same tick.
        _animatingRotation = true;
    }
    
    public void tick(double percent) {
        super.tick(percent);
        if (_animatingRotation) {
            _degrees = (float) CPMathUtility.transitionDouble(_startDegrees, _targetDegrees, percent);
        }
    }
    
    public void animationComplete() {
        super.animationComplete();
        // Cleared so that later highlight animations leave the angle alone.
        _animatingRotation = false;
    }
    
    public void setIntColor(int value) {
        _color = value;
    }
    
    public boolean outlineOnly;
    
    private float _degrees;
    float _startDegrees, _targetDegrees;
    
    public void setup() {
        super.setup();
        outlineOnly = true;
        _color = ColorUtility.createColor(255, 0, 0, 0);
        // Defaults: no highlight color, and a percent of 1 with highlighting off, so draw does no
        // blending.
        _highlightPercent = 1;
        _isHighlighting = false;
        this.highlightColor = 0;
        
        // Clipping is off so path content that rotates or extends past the view bounds is not cut
        // off.
        this.setClipToBounds(false);
    }
    
    public void draw(Canvas context, int width, int height, Object info) {
        PathIconRenderInfo drawState = (PathIconRenderInfo) info;
        
        if (drawState.icon != null) {
            //Set our scaling multiplier
           float multiplier = (float)width / drawState.icon.divider;
            
            // A view color of 0 falls back to the icon's own color.
            int color = drawState.color;
            if (color == 0) {
                color = drawState.icon.color;
            }
            
            //This handles rotation, by first translating to center of the view
           float x = width / 2;
           float y = height / 2;
            // Translating to the center, rotating, then translating back makes the rotation turn
            // about the view center instead of the origin.
            translateCanvas(context, x, y);
            this.rotateCanvas(context, UIUtility.convertDegreesToRadians(drawState.rotationDegrees));
        
            translateCanvas(context, -x, -y);
            
            
            int rc;
            int count;
            
            ArrayList parts = drawState.icon.parts;
            count = parts.size();
            PathIconPart part;
            for (int i = 0; i < count; i++) {
                part = (PathIconPart)parts.get(i);
                
                // A part color of 0 falls back to the view or icon color chosen above.
                rc = part.color;
                if (rc == 0) {
                    rc = color;
                }
                
                
                // Blending runs only for a nonzero highlight color: while showing, it moves from
                // the part color toward the highlight by the percent; while hiding, it moves from
                // the highlight back to the part color.
                if (drawState.highlightColor != 0) {
                    if (drawState.isHighlighting) {
                        rc = ColorUtility.transitionColor(rc, drawState.highlightColor, drawState.highlightPercent);
                    }
                    else {
                        rc = ColorUtility.transitionColor(drawState.highlightColor, rc, drawState.highlightPercent);
                    }
                }
                
                // A part flagged as outline is always outlined; otherwise the view-level
                // outlineOnly decides.
                this.drawPath(context, multiplier, part, part.outlineOnly ? true : drawState.outlineOnly, rc);
            }
        }
    }
    
    public void setIcon(PathIcon icon) {
        _icon = icon;
        hasIcon = _icon != null;
    }
    
    PathIcon _icon;
    double _highlightPercent;
    boolean _isHighlighting;

    public void drawPath(Canvas g, float multiplier, PathIconPart part, boolean outlineOnly, int color) {
        // Saving and restoring around each part keeps its shadow and path state from carrying into
        // the next part.
        this.saveCanvas(g);
        this.resetPath(g);
        
        PathCommand command;
        ArrayList commands = part.commands;
        int len = commands.size();
        
        
        for ( int i = 0; i < len; i++) {
            command = (PathCommand) commands.get(i);
            switch (command.commandType) {
                case MOVE:
                    // Coordinates are scaled by the multiplier: width 48 with divider 24 gives 2,
                    // so (3,5) is drawn at (6,10).
                    this.moveTo(g, command.values[0] * multiplier, command.values[1] * multiplier);
                    break;
                case LINE:
                    this.lineTo(g, command.values[0] * multiplier, command.values[1] * multiplier);
                    break;
                case CURVE:
                    this.cubicTo(g, command.values[0] * multiplier, command.values[1] * multiplier, command.values[2] * multiplier, command.values[3] * multiplier, command.values[4] * multiplier, command.values[5] * multiplier);
                    break;
                case END:
                    this.closePath(g);
                    break;
                // NONE commands, and any other type, are skipped.
                default:
                    break;
            }
        }
        
        // The shadow is set before filling so it applies to this shape.
        if (part.hasShadow) {
            this.addShadow(g, part.shadowColor, part.shadowX, part.shadowY, part.blur);
        }
        
        if (outlineOnly) {
            // Outline mode strokes the path 1 density unit wide, using the part's cap and join,
            // with no fill; the other branch fills with no stroke.
            this.fillShape(g, 0, color, NativeUIUtility.utility().densify(1), part.strokeCap, part.strokeJoin);
        }
        else {
            this.fillShape(g, color, 0, 0.0F);   
        }
        
        
        this.restoreCanvas(g);
    }
    
    public Object resolveDrawingInfo() {
        PathIconRenderInfo i = new PathIconRenderInfo();
        i.icon = _icon;
        i.color = this._color;
        i.rotationDegrees = _degrees;
        i.outlineOnly = outlineOnly;
        i.highlightColor = this.highlightColor;
        i.isHighlighting = _isHighlighting;
        i.highlightPercent = _highlightPercent;
        return i;
    }
    
    /**
     * The percent and direction are only recorded here; they reach the screen through the next
     * resolveDrawingInfo snapshot.
     */
    protected void showing(double percent) {
        super.showing(percent);
        this.updateHighlight(percent, true);
    }
    
    protected void hiding(double percent) {
        super.hiding(percent);
        this.updateHighlight(percent, false);
    }
    
    private void updateHighlight(double percent, boolean showing) {
        _highlightPercent = percent;
        _isHighlighting = showing;
    }
}
