/*
 * Runs at most one block at a time on AsyncTask's shared executor and holds only the newest
 * pending block. A block added while another runs replaces any earlier pending one. When a block
 * finishes, next clears the running flag and starts whatever is queued.
 */
package com.lorvotor.mobilechart;

import android.os.AsyncTask;

public class SingleDispatchRenderer
{
	int _currentlyRunningBlocks;
	Runnable _queuedBlock;
	
	public synchronized void addBlock(Runnable block)
	{
		_queuedBlock = block;
		
		renderNext();
	}
	
	public synchronized void renderNext()
	{
		if (_currentlyRunningBlocks == 0 && _queuedBlock != null)
		{
			_currentlyRunningBlocks = 1;
			
			final Runnable current = _queuedBlock;
			_queuedBlock = null;
			
			AsyncTask.execute(new Runnable() {
				
				@Override
				public void run() 
				{
					if (current != null)
						current.run();
					
					next();
				}
			});
		}
	}
	
	private synchronized void next()
	{
		_currentlyRunningBlocks = 0;
		
		renderNext();
	}
	
	
}
