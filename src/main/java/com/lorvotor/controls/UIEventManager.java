/*
 * Keeps one static list of panels, shared by all callers, in the order they registered, so the
 * panels registered last are offered a move first. When a panel accepts the move, the whole list
 * is cleared, and panels must register again afterwards.
 */
package com.lorvotor.controls;

// Passes a captured mouse move to the other registered panels, topmost first.
public class UIEventManager {
	
		static java.util.ArrayList<InteractivePanel> _panels;
		
		static {
			_panels = new java.util.ArrayList<InteractivePanel>();
		}
	
		public static void registerPanel(InteractivePanel panel) {
			_panels.add(panel);
		}
		
		public static void clear() {
			_panels.clear();
		}
		
		public static void intercept(int x, int y, InteractivePanel capturedPanel) {
			boolean handled = false;
			
			for (int ii = _panels.size() - 1; ii >= 0; ii--) {
				InteractivePanel p = _panels.get(ii);
				
				if (p == capturedPanel) {
					continue;
				}
				
				// Converts the point from the captured panel's coordinates into p's before asking
				// p.
				CPPoint point = capturedPanel.translatePoint(new CPPoint(x, y), p);
				
				if (p.interceptMouseMove((int)point.x, (int)point.y)) {
					handled = true;
					break;
				}
			}
			
			if (handled) {
				clear();
			}
		}
	}
