/*
 * Holds one process-wide set of five UI configuration pages, indexed 0 to 4, and looks up pages
 * and their elements by page index. getInstance lazily creates the single instance under a class
 * lock, and the private constructor fills every slot with an empty page. addConfigPage replaces
 * the slot that matches a page's own index, so each slot keeps the page whose index equals its
 * position. The lookup methods scan the array for the first page with the requested index and
 * search only that page's elements.
 */
package com.baidu.sharesdk.ui;

import java.util.ArrayList;

/**
 * @description: UI配置管理类
 */
public class ShareUIConfiguration {

	// 单例模式
	private static ShareUIConfiguration mUIConfiguration = null;

	/**
	 * Always holds exactly five non-null pages, since the constructor fills every slot and
	 * addConfigPage only replaces slots.
	 */
	private ShareUIPage[] mConfigPages = new ShareUIPage[5];

	public static ShareUIConfiguration getInstance() {
		synchronized (ShareUIConfiguration.class) {
			if (mUIConfiguration == null) {
				mUIConfiguration = new ShareUIConfiguration();
			}
		}

		return mUIConfiguration;
	}

	private ShareUIConfiguration() {
		mConfigPages[0] = new ShareUIPage(0);
		mConfigPages[1] = new ShareUIPage(1);
		mConfigPages[2] = new ShareUIPage(2);
		mConfigPages[3] = new ShareUIPage(3);
		mConfigPages[4] = new ShareUIPage(4);
	}

	public void addConfigPage(ShareUIPage page) {
		int pageIndex = page.getPageIndex();
		// A page whose index is outside 0..4 is ignored without any error, so a page with index 5
		// is never stored.
		if (pageIndex < 5
				&& pageIndex >= 0) {
			mConfigPages[pageIndex] = page;
		}
	}

	/**
	 * 资源释放
	 */
	public void clearPages() {
		for (ShareUIPage page : mConfigPages) {
			page.clearUIElements();
		}
	}

	public void initUIPage(String pageName) {

	}

	public ShareUIElement getElementConfigByElementId(int pageId,
			int elementType, int resourceId) {
		for (ShareUIPage page : mConfigPages) {
			if (page.getPageIndex() == pageId) {
                
				ArrayList<ShareUIElement> elements = page.getUIElements();
				if (elements != null) {
					for (ShareUIElement element : elements) {
						if (element.getElementType() == elementType
								&& element.getResourceId() == resourceId) {
							// Returns the first element matching both type and resource id;
							// duplicates later in the list are never reached.
							return element;
						}
					}
				}
				// The search stops at the first page with a matching index, so null here means
				// that page lacks the element, while the null below means no page has that index.
				return null;
			}
		}

		return null;
	}

	public ShareUIElement getElementConfigByElementType(int pageId,
			int elementType) {
		for (ShareUIPage page : mConfigPages) {
			if(page.getPageIndex() == pageId) {
				ArrayList<ShareUIElement> elements = page.getUIElements();
				if (elements != null) {
					for (ShareUIElement element : elements) {
						// Only the type is compared, so when several elements share a type, the
						// earliest one in the page's list wins.
						if (element.getElementType() == elementType) {
							return element;
						}
					}
				}
				return null;
			}
		}

		return null;
	}

	public ShareUIPage getPageConfigByIndex(int index) {
		for (ShareUIPage page : mConfigPages) {
			if (page.getPageIndex() == index) {
				return page;
			}
		}

		return null;
	}
}
