package com.lorvotor.controls;

/**
 * CPViewController is primary base class for view controllers
 * 
 */
public class CPViewController extends ViewController {

    
    @Override
    public void setup(){
        super.setup();
    }
    
    @Override
    protected void notifyNavBarOfChange() {
        super.notifyNavBarOfChange();
        // Only the navigation controller's root view controller pushes the change to the nav bar.
        // Without a navigation controller, only the base notification runs.
        if (getNavigationController() != null && getNavigationController().getRootViewController() == this){
            getNavigationController().updateNavBar(this);
        }
    }
    
    /**
     * Each add, remove and clear below changes the item list first and then notifies, so the nav
     * bar is rebuilt from the updated list.
     */
    public void  addRightBarButtonItem( PathIconButton item) {
        getRightNavBarItems().add(item);
        notifyNavBarOfChange();
    }
    
    
    public void  addLeftBarButtonItem( PathIconButton item) {
        getLeftNavBarItems().add(item);
        notifyNavBarOfChange();
    }
    
    public void clearRightBarItems(){
        getRightNavBarItems().clear();
        notifyNavBarOfChange();
    }
    
    public void clearLeftBarItems(){
        getLeftNavBarItems().clear();
        notifyNavBarOfChange();
    }
    
    public void removeRightBarButtonItem( PathIconButton item){
        getRightNavBarItems().remove(item);
        notifyNavBarOfChange();
    }
        
    public void removeLeftBarButtonItem( PathIconButton item){
        getLeftNavBarItems().remove(item);
        notifyNavBarOfChange();
    }
    
    /**
     * Adds a regular view to the view of the view controller
     * @param subView 
     */
    public void addSubview(android.view.View subView){
        getView().addView(subView);
    }
    
    
    /**
     * Adds a sub view controller into this view controller.
     * @param vc 
     */
    public void addSubViewController(ViewController vc){
        // Only the child's view is attached. The child controller itself is not recorded here, so
        // removal also goes through its view.
        getView().addView(vc.getView());
    }
    
     
    /**
     * Removes a sub-view controller of this view.
     * @param vc 
     */
    public void removeSubViewController(ViewController vc) {
        getView().removeView(vc.getView());
    }
    
    /**
     * Measures the given view based on the current view dimensions.
     * @param childVew
     * @param x
     * @param y
     * @param w
     * @param h 
     */
    public void measureView(android.view.View childVew, int x, int y, int w, int h) {
        // Same as the overload below, with opacity fixed at 1.0.
        this.getView().measureView(childVew, x, y, w, h, 1.0);
    }
    
    /**
     * Measures the given view based on the current view dimensions - with opacity setting
     * @param elem
     * @param x
     * @param y
     * @param w
     * @param h
     * @param opacity 
     */
    public void measureView(android.view.View elem, int x, int y, int w, int h, double opacity) {
        this.getView().measureView(elem, x, y, w, h, opacity);
    }
    
    public void registerTextBox(CPTextView textbox){
        
    }
    
    public void textFieldDonePressed(CPTextView textbox){
        
    }
    
}
