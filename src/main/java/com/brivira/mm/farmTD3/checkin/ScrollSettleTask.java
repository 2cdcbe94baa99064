/*
 * Polls the scroll view to detect when horizontal scrolling has stopped. If scrollX has not
 * changed since the last run, it checks the end position and stops. Otherwise it records the new
 * position and posts itself again.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.Rect;

final class ScrollSettleTask implements Runnable {
	
	ScrollSettleTask(JallatroScrollViewCustom scrollViewCustom) {
		this.scrollView = scrollViewCustom;
	}
	final JallatroScrollViewCustom scrollView;
	public void run() {
		int scrollXdelta = scrollView.getScrollX();
		if (scrollView.pendingPosition - scrollXdelta == 0) {
			// 滚动已停止，判定当前处于一个什么位置
			
			if(this.scrollView.scrollListener!=null) {
				Rect tagRect=new Rect();
				this.scrollView.getDrawingRect(tagRect);
				if (this.scrollView.getScrollX() == 0) {
					// 处于最左端
				} else if(this.scrollView.currentPosition+this.scrollView.getPaddingLeft()+this.scrollView.getPaddingRight()==tagRect.right) {
					// 处于最右端
				} else {
					// 处于中间
				}
			}
			
			return;
		} else {
			//没停止
			//遍历获取scrollviewcustom中得具体位置
			scrollView.pendingPosition = scrollView.getScrollX();
			// maxWidth serves as the repost delay in milliseconds. The loop continues until two
			// runs see the same scrollX.
			scrollView.postDelayed(scrollView.scrollTask, scrollView.maxWidth);
		}

	}
}
