/*
 * Draws one row of a collapsible tree inside a BaseTabView host and keeps that row's part of the
 * tree: group rows own child rows, and expanding or collapsing attaches or detaches them through
 * the host. The constructor fills the fields and then calls setupPaints, which builds the paints
 * and, for plain rows, either takes a cached thumbnail or starts a background thread that loads
 * one, caches it in AppState and hands it to a main-looper handler. onDraw lays out icons and text
 * from left to right in one pass and records the tap rectangles that onTouch later tests. Setters
 * change a field, in some cases ask the group the host finds for typeCode to rebuild its count
 * label, and invalidate.
 */
package com.bellevik.ultari.control.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.BitmapLoader;
import com.bellevik.ultari.util.BitmapUtil;
import com.bellevik.ultari.util.TextCompare;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

/**
 * One instance per row; the same object is the row's View, its own touch listener and, through
 * run(), the body of its thumbnail loader thread.
 */
@SuppressLint({ "ViewConstructor", "Assert", "HandlerLeak" })
public class TreeItem extends View implements View.OnTouchListener, Runnable
{
	private static final String LOG_TAG = "AtSmart";
	// True until the first expand(), which then asks the host's message handler to load this
	// item's contents; later expands skip that request.
	public boolean needsLoad = true;
	
	public String itemKey;
	public boolean group;
	public boolean initiallyExpanded = false;
	public boolean expanded;
	public boolean selected;
	// Picks the level icon in onDraw; the constructor sets it from the kind code only for plain
	// rows, so groups keep 0.
	public int iconIndex;
	public int statusCode;
	// Picks the status icon; the constructor starts it at 5, which the default status branch draws
	// the same as 0.
	public int iconState;
	public String title;
	public String subtitle;
	public int rank;
	// Appended to a group's title when drawn; it is empty until updateCountLabel builds it.
	private String countSuffix = "";
	public String typeCode;
	public int indent;
	public boolean ready;
	public String sortKey;
	public String levelLabel = "";
	// Count of children with style 1 to 5 and count of child groups, filled by expand() and
	// updateCountLabel.
	private int checkedCount;
	private int groupCount;
	public int iconStyle;
	
	// Created only for groups and null for plain rows, so the methods that walk children are meant
	// for group rows.
	public ArrayList<TreeItem> children;
	Paint titlePaint = null;
	Paint subtitlePaint = null;
	Paint countPaint = null;
	Paint backgroundPaint = null;
	Paint borderPaint = null;
	
	public boolean pressed = false;
	public boolean toggled;
	// Left edge of a plain row's title, computed in the icon part of onDraw and read later in the
	// same pass; it stays 0 until a plain row is first drawn.
	private int textStartX = 0;
	
	// Tap targets filled by onDraw from where the action and group-check icons were drawn; they
	// start empty, and onTouch tests against whatever the last draw stored.
	private Rect expandRect;
	private Rect checkRect;
	
	public boolean touched = false;
	BaseTabView host;
    // Bound to the main looper, so work posted from the loader thread runs on the UI thread.
    public Handler handler = new TreeViewHandler(this, Looper.getMainLooper());
    TreeItem ownTreeItem;

    // Thumbnail for plain rows; set from the cache, from the loader's post, or by onDraw to a
    // prepared default photo while still null.
    private Bitmap iconBitmap = null;
	private Bitmap placeholderBitmap = null;	
	// Size of the thumbnail box, 150 dp scaled through the host context, set in setupPaints for
	// plain rows.
	private int iconWidth = 0;
    private int iconHeight = 0;
	private Thread loaderThread;	
	// Chooses the on or off group-check icon in onDraw.
	public boolean altIcon = false;
	// Attached in the constructor only when AppState enables long clicks.
	private OnLongClickListener listener = new TreeItemLongClickListener(this);
	
	// Resets expanded to initiallyExpanded and rebuilds every paint from AppState colours, so it
	// needs group, selected, itemKey and host set first, as the constructor does. Groups get group
	// text and border colours; plain rows get selected or normal colours, then a thumbnail from
	// the cache or a loader thread on a miss.
	public void setupPaints()
	{		
		expandRect = new Rect(0,0,0,0);
		checkRect = new Rect(0,0,0,0);
		touched = false;
				
		// Only the flag changes here; no children are attached or detached.
		this.expanded = this.initiallyExpanded;
		
		this.titlePaint = new Paint();
		this.titlePaint.setAntiAlias(true);
		this.titlePaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.treeTitleTextSize));
		this.titlePaint.setTypeface(AppState.regularTypeface);
		
		this.subtitlePaint = new Paint();
		this.subtitlePaint.setAntiAlias(true);
		this.subtitlePaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.treeSubtitleTextSize));
		this.subtitlePaint.setTypeface(AppState.regularTypeface);

		if (this.group == true)
		{
			this.titlePaint.setColor(AppState.groupTextColor);
			this.subtitlePaint.setColor(AppState.groupTextColor);
		}
		
		this.countPaint = new Paint();
		this.countPaint.setAntiAlias(true);
		this.countPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.treeSubtitleTextSize));
		this.countPaint.setColor(AppState.countTextColor);
		this.countPaint.setTypeface(AppState.regularTypeface);
		
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setColor(AppState.rowBackgroundColor);
		
		this.borderPaint = new Paint();
		
		if (this.group == true)
		{
			this.borderPaint.setColor(AppState.groupBorderColor);
		}
		else
		{
			if (this.selected == true)
			{
				// The selector is the constant 14, so only the default branch runs here and in the
				// other switch (AppState.SITE_CODE) blocks below.
				switch (AppState.SITE_CODE)
				{
				case 23:
					this.borderPaint.setColor(AppState.selectedBorderColorAlt);
					break;
				default:
					this.borderPaint.setColor(AppState.selectedBorderColor);
					break;
				}
				
				this.titlePaint.setColor(AppState.selectedTextColor);
				this.subtitlePaint.setColor(-8421505);
			}
			else
			{
				borderPaint.setColor(AppState.itemBorderColor);
				titlePaint.setColor(AppState.itemTextColor);
				subtitlePaint.setColor(-8421505);
			}
		}
		
		if (group == false)
		{
			iconBitmap = null;
			
			iconWidth = AppState.dpToPxScaled(host.ownerContext, 150);
			iconHeight = AppState.dpToPxScaled(host.ownerContext, 150);
			ownTreeItem = this;

			// Cache key is the part of itemKey after its first slash, e.g. "g1/pic.jpg" gives
			// "pic.jpg"; a key without a slash is used whole. run() derives the path the same way,
			// so its cache write matches this read.
			String itemPath = itemKey;

			if (itemKey.indexOf("/") >= 0)
			{
				itemPath = itemKey.substring(itemKey.indexOf("/") + 1);
			}

			// On a miss the row shows the default photo until the loader's post arrives.
			if (AppState.getThumbnail(itemPath) == null)
			{
				this.loaderThread = new Thread(this);
				this.loaderThread.start();
			}
			else
			{
				iconBitmap = AppState.getThumbnail(itemPath);
			}
		}
	}
	
	// Empty hook, called with "EXPAND" at the start of expand(), before any load request or
	// attaching.
	public void onEventHook(String code)
	{
		
	}
	
	public void onItemHook()
	{
		
	}
	
	// Body of loaderThread. Loads the image at the derived path, passing 150 and 150 as sizes,
	// prepares it and caches it in AppState so rows built later with the same path skip loading.
	// When the loader gives null nothing is posted and the default photo stays.
	@Override
	public void run() 
	{
		String itemPath = itemKey;
		
		if (itemKey.indexOf("/") >= 0)
		{
			itemPath = itemKey.substring(itemKey.indexOf("/") + 1);
		}
		
		Bitmap loaded = BitmapLoader.load(itemPath, 150, 150);
		
		if (loaded != null)
		{
			final Bitmap prepared = BitmapUtil.prepareBitmap(loaded);
			
			AppState.putThumbnail(itemPath, prepared);
			
			// iconBitmap is set on the UI thread, before message 9 triggers the redraw.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					iconBitmap = prepared;
				}
			});
			// The post and this message go to the same main-looper queue and run in the order they
			// were queued.
			Message msg = handler.obtainMessage(9, null);
			handler.sendMessage(msg);
		}
	}
	
	public void logError(Throwable e)
	{
		Log.e("AtSmart", "[TreeItem] " +  e.getMessage(), e);
	}
	
	
	// oc becomes itemKey, cc is the kind code, t and st the raw title and subtitle, mc typeCode,
	// level the indent, sk sortKey, expndFlg initiallyExpanded, tytpe iconStyle and al the
	// starting selected flag. Any exception during setup is printed and swallowed, which can leave
	// a partly filled row.
	public TreeItem(BaseTabView host, String oc, int cc, String t, String st, String mc, int level, 
			String sk, boolean expndFlg, int tytpe, boolean al)
	{
		super(host.getViewContext());

		setOnTouchListener(this);
		
		if (AppState.isLongClickEnabled() == true)
		{
			setOnLongClickListener(listener);
		}
		
		try
		{
			// Must be set before setupPaints, which reads host.ownerContext for plain rows.
			this.host = host;
			
			this.itemKey = oc;
			this.selected = al;
			
			// codes 6 and above are groups
			if (cc >= 6)
			{
				this.group = true;
			}
			else
			{
				// Plain rows keep the code as their level icon index, e.g. cc 3 draws levelIcon3;
				// a group made with cc 8 keeps iconIndex 0.
				this.group = false;
				this.iconIndex = cc;
			}
			
			this.iconState = 5;
			this.iconStyle = tytpe;
			this.statusCode = 0;
			this.title = t;
			// subtitleFor is tried first; when it returns an empty string the context-aware
			// variant supplies the subtitle.
			this.subtitle = TextUtil.subtitleFor(st, cc);
			
			if (this.subtitle.equals(""))
			{
				this.subtitle = TextUtil.subtitleForContext(AppState.appContext, st, cc);
			}
			
			this.typeCode = mc;
			this.indent = level;
			this.ready = true;
			this.sortKey = sk;
			this.initiallyExpanded = expndFlg;
	
			if (this.group == true)
			{
				this.children = new ArrayList<TreeItem>();
			}
			
			setupPaints();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	// Walks children in order, stops at the first entry the new child should precede, inserts
	// there and returns that index. A plain child is never placed after a group already in the
	// list; otherwise order is by sortKey, then by TextCompare on title, and a child equal on both
	// goes after the existing entries.
	public int insertSorted(TreeItem child)
	{
		boolean numericSort;
		int insertionPoint = 0;
		
		try
		{
			// SITE_CODE 5 and 12 compare sortKey as integers, others as strings: "10" then goes
			// after "9" numerically but before it as a string.
			switch (AppState.SITE_CODE)
			{
			case 5:
			case 12:
				numericSort = true;
				break;
			default:
				numericSort = false;
				break;
			}
			
			for (insertionPoint = 0; insertionPoint < children.size(); insertionPoint++)
			{
				if (numericSort)
				{
					if (children.get(insertionPoint).group && !child.group)
					{
						break;
					}
				
					// parseInt throws on a non-numeric key; the catch below then prints it and the
					// child is not added.
					if (Integer.parseInt(children.get(insertionPoint).sortKey) > Integer.parseInt(child.sortKey))
					{
						break;
					}
					
					if (Integer.parseInt(children.get(insertionPoint).sortKey) == Integer.parseInt(child.sortKey)
							&& TextCompare.compare(children.get(insertionPoint).title, child.title) > 0)
					{
						break;
					}
				}
				else
				{
					if (children.get(insertionPoint).group && !child.group)
					{
						break;
					}
				
					if (children.get(insertionPoint).sortKey.compareTo(child.sortKey) > 0)
					{
						break;
					}
					
					if (children.get(insertionPoint).sortKey.compareTo(child.sortKey) == 0
							&& TextCompare.compare(children.get(insertionPoint).title, child.title) > 0)
					{
						break;
					}
				}
			}
			
			if (insertionPoint >= 0)
			{
				children.add(insertionPoint, child);
			}
			else
			{
				children.add(child);
				
				insertionPoint = children.size() - 1;
			}
			
			return insertionPoint;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Returned only after an exception, in which case the child may not be in the list.
		return 0;
	}
	
	
	// Paints one row in a single pass: background, indent-based colours and border, then one of
	// three icon layouts (expanded group, plain row, collapsed group), then the title and, for
	// plain rows, the subtitle. Positions build up in indentWidth and subtitleX as icons are
	// placed, so the order of the icon steps decides where text starts. An exception is printed
	// and the rest of the row is skipped.
	@Override
	public void onDraw(Canvas c)
	{
		String clippedText = "", shownText = "";
		int char_w;
		// top offset of the title text for plain items
		int textTop = 0;
		// x position of the subtitle for plain items
		int subtitleX = 0;
		
		try
		{
			c.drawRect(0, 0, this.getWidth(), this.getHeight(), backgroundPaint);
			
			// For any indent of zero or more these blocks set titlePaint and subtitlePaint colours
			// on every draw, replacing colours set by setupPaints, select or deselect; only plain
			// rows get the border rectangle in borderPaint's colour.
			if (this.indent == 0)
			{
				if (this.group)
				{
					switch (AppState.SITE_CODE)
					{
					case 23:
						titlePaint.setColor(-16777088);
						break;
					default:
						titlePaint.setColor(-9130006);
						break;
					}
					
					subtitlePaint.setColor(-9130006);
				}
				else
				{
					switch (AppState.SITE_CODE)
					{
					case 23:
						titlePaint.setColor(-16777088);
						break;
					default:
						titlePaint.setColor(-13421773);
						break;
					}
					
					subtitlePaint.setColor(-8421505);
					c.drawRect(1, 1, this.getWidth() - 1, this.getHeight() - 2, borderPaint);
				}
			}
			else if (this.indent == 1)
			{
				if (this.group)
				{
					titlePaint.setColor(-13421773);
					subtitlePaint.setColor(-13421773);
				}
				else
				{
					titlePaint.setColor(-13421773);
					subtitlePaint.setColor(-8421505);
					c.drawRect(1, 1, this.getWidth() - 1, this.getHeight() - 2, borderPaint);
				}
			}
			else if (this.indent > 1)
			{
				if (this.group)
				{
					titlePaint.setColor(-13421773);
					subtitlePaint.setColor(-13421773);
				}
				else
				{
					titlePaint.setColor(-13421773);
					subtitlePaint.setColor(-8421505);
					c.drawRect(1, 1, this.getWidth() - 1, this.getHeight() - 2, borderPaint);
				}
			}
			
			// Nesting offset: indent times the half-scaled indent unit, e.g. indent 2 gives 2 ×
			// pxToDpHalf(indentUnit), and indent 0 gives 0.
			int indentWidth = indent * AppState.pxToDpHalf(AppState.indentUnit);
			
			// Toggle icon y: half the gap left when the icon sits in the scaled row height, plus
			// pxToDpHalf(15); expandStart puts the icon pxToDpHalf(10) in from the right edge.
			int vcStart = AppState.pxToDpHalf(15) + ((AppState.dpToPxScaled(host.ownerContext, AppState.rowHeight)
					- BaseTabView.toggleOnIcon.getHeight())/2);
			
			int expandStart = this.getWidth() - BaseTabView.toggleOnIcon.getWidth() - AppState.pxToDpHalf(10);
			
			int group_icon_start = 0;
			
			// Left icons are centred vertically: half the row height minus half the group icon or
			// levelIcon1 height.
			if (this.group)
			{
				group_icon_start = AppState.pxToDpHalf(AppState.pxToDp((this.getHeight()/2) - (BaseTabView.openGroupIcon.getHeight()/2)));
			}
			else
			{
				group_icon_start = AppState.pxToDpHalf(AppState.pxToDp((this.getHeight()/2) - (BaseTabView.levelIcon1.getHeight()/2)));
			}
			
			// Expanded group: open group icon, typed when typeCode is not "0", then the optional
			// toggle and, when the mode and build allow it, the group-check icon.
			if (this.group && this.expanded)
			{
				if (this.typeCode.equals("0"))
				{
					c.drawBitmap(BaseTabView.openGroupIcon,AppState.pxToDpHalf(10) + indentWidth, group_icon_start, null);
				}
				else
				{
					c.drawBitmap(BaseTabView.openTypedGroupIcon,AppState.pxToDpHalf(10) + indentWidth, group_icon_start, null);
				}
				
				if (AppState.toggleEnabled == true)
				{
					if (toggled == true)
					{
						c.drawBitmap(BaseTabView.toggleOnIcon, expandStart, vcStart, null);
					}
					else
					{
						c.drawBitmap(BaseTabView.toggleOffIcon, expandStart, vcStart, null);
					}
				}
				
				if (BaseTabView.groupCheckOnIcon != null && 
						(AppState.currentMode == AppState.groupCheckMode || AppState.currentMode == AppState.groupCheckAltMode)
						&& AppState.isStandardBuild() && AppState.isGroupCheckEnabled())
				{
					if (altIcon == true)
					{
						c.drawBitmap(BaseTabView.groupCheckOnIcon, getWidth() - BaseTabView.groupCheckOnIcon.getWidth() - 20, getHeight()/2 - BaseTabView.groupCheckOnIcon.getHeight()/2, null);
					}
					else
					{
						c.drawBitmap(BaseTabView.groupCheckOffIcon, getWidth() - BaseTabView.groupCheckOffIcon.getWidth() - 20, getHeight()/2 - BaseTabView.groupCheckOffIcon.getHeight()/2, null);
					}
					
					// checkRect is stored only when the check icon is drawn, and is the area
					// onTouch accepts for a group-check tap.
					checkRect.left = getWidth() - BaseTabView.groupCheckOnIcon.getWidth() - 20;
					checkRect.top = getHeight()/2 - BaseTabView.groupCheckOnIcon.getHeight()/2; 
					checkRect.right = checkRect.left + BaseTabView.groupCheckOnIcon.getWidth();
					checkRect.bottom = checkRect.top + BaseTabView.groupCheckOnIcon.getHeight();
				}
			}
			else if (this.group == false || this.expanded == true)
			{
				// Reached only by plain rows, since expanded groups took the branch above and
				// collapsed groups fall to the final else. The whole bitmap is scaled into an
				// iconWidth by iconHeight box starting 3 px left of the indent.
				if (this.iconBitmap != null)
				{
					Rect source = new Rect();

					source.left = 0;
					source.top = 0;
					source.right = iconBitmap.getWidth();
					source.bottom = iconBitmap.getHeight();
					
					Rect dest = new Rect();
					
					dest.left = indentWidth - 3;
					dest.top = AppState.pxToDpHalf(10);
					dest.right = indentWidth - 3 + iconWidth;
					dest.bottom = AppState.pxToDpHalf(10) + iconHeight;
					
					c.drawBitmap(this.iconBitmap, source, dest, null);
				}
				else
				{
					// Still no thumbnail: the prepared default photo is kept in iconBitmap so
					// later draws reuse it until the loader's post replaces it.
					this.iconBitmap = BitmapUtil.prepareBitmap(BaseTabView.defaultPhoto);
					
					Rect source = new Rect();

					source.left = 0;
					source.top = 0;
					source.right = iconBitmap.getWidth();
					source.bottom = iconBitmap.getHeight();

					Rect dest = new Rect();

					dest.left = indentWidth - 3;
					dest.top = AppState.pxToDpHalf(10);
					dest.right = indentWidth - 3 + iconWidth;
					dest.bottom = AppState.pxToDpHalf(10) + iconHeight;

					c.drawBitmap(this.iconBitmap, source, dest, null);
				}				

				boolean showOwner = false;
				
				switch (AppState.SITE_CODE)
				{
				case 3:
					showOwner = true;
					break;
				default:
					break;
				}
					
				// indentWidth now points past the thumbnail and a style icon slot; textStartX
				// takes back the style icon width and adds pxToDpHalf(10), so it equals the old
				// indentWidth + iconWidth + pxToDpHalf(5) + pxToDpHalf(10), where the style icon
				// and the title begin.
				indentWidth += iconWidth + BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(5);
				
				// Icons beside the text sit pxToDpHalf(20) below the thumbnail-centred value
				// computed earlier.
				group_icon_start += AppState.pxToDpHalf(20);
				textStartX = indentWidth - BaseTabView.styleIcon1.getWidth()+ AppState.pxToDpHalf(10);
				subtitleX = textStartX;
				if (AppState.isStyleIconEnabled())
				{
					// Styles 1 to 5 have their own icon; any other value, 0 included, draws the
					// default style icon.
					switch (iconStyle)
					{
					case 1:
						c.drawBitmap(BaseTabView.styleIcon1, indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					case 2:
						c.drawBitmap(BaseTabView.styleIcon2, indentWidth - BaseTabView.styleIcon2.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					case 3:
						c.drawBitmap(BaseTabView.styleIcon3, indentWidth - BaseTabView.styleIcon3.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					case 4:
						c.drawBitmap(BaseTabView.styleIcon4, indentWidth - BaseTabView.styleIcon4.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					case 5:
						c.drawBitmap(BaseTabView.styleIcon5, indentWidth - BaseTabView.styleIcon5.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					default:
						c.drawBitmap(BaseTabView.styleIconDefault, indentWidth - BaseTabView.styleIconDefault.getWidth() + AppState.pxToDpHalf(10), group_icon_start, null);
						break;
					}
				}
				else
				{
					// Without style icons the subtitle moves left by the slot those icons would
					// use.
					subtitleX -= BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(5);
				}
			
				
				// Label chosen by iconStyle, drawn below the row centre; its x is pxToDpHalf(60)
				// past the style slot when level icons show and pxToDpHalf(40) when they don't.
				if (showOwner)
				{
					switch (iconStyle)
					{
					case 1:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupOwner),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupOwner),indentWidth - BaseTabView.styleIcon1.getWidth()  + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						break;
					case 2:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupManager),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupManager),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						break;
					case 3:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupMember),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupMember),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						break;
					case 4:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupTeam),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupTeam),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						break;
					case 5:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupInactive),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupInactive),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						break;
					default:
						if (AppState.showLevelIcon)
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupNormal),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(60),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);
						}
						else
						{
							c.drawText(host.getResourceContext().getString(R.string.subGroupNormal),indentWidth - BaseTabView.styleIcon1.getWidth() + AppState.pxToDpHalf(40),getHeight()/2 + AppState.pxToDpHalf(24), subtitlePaint);				
						}
						break;				
					}
				}
							
				// Each enabled icon column moves subtitleX right by its width plus a gap, so the
				// subtitle starts after the last column drawn.
				if (AppState.showLevelIcon)
				{
					if (AppState.showStatusIcon)
					{
						// Here iconIndex values outside 0 to 5 draw no level icon, while the
						// switch below draws the default icon for them.
						subtitleX += AppState.pxToDpHalf(14) + BaseTabView.levelIcon1.getWidth();
						
						if (this.iconIndex == 1)
						{
							c.drawBitmap(BaseTabView.levelIcon1, indentWidth + AppState.pxToDpHalf(14), group_icon_start, null);
						}
						
						if (this.iconIndex == 2)
						{
							c.drawBitmap(BaseTabView.levelIcon2, indentWidth + AppState.pxToDpHalf(14), group_icon_start, null);
						}
						
						if (this.iconIndex == 3)
						{
							c.drawBitmap(BaseTabView.levelIcon3, indentWidth + AppState.pxToDpHalf(14), group_icon_start, null);
						}
						
						if (this.iconIndex == 4)
						{
							c.drawBitmap(BaseTabView.levelIcon4, indentWidth+ AppState.pxToDpHalf(14), group_icon_start, null);
						}
						
						if (this.iconIndex == 5)
						{
							c.drawBitmap(BaseTabView.levelIcon5, indentWidth + AppState.pxToDpHalf(14), group_icon_start, null);
						}
						
						if (this.iconIndex == 0)
						{
							c.drawBitmap(BaseTabView.levelIconDefault, indentWidth + AppState.pxToDpHalf(14), group_icon_start, null);
						}
					}
					else
					{
						subtitleX += AppState.pxToDpHalf(26) + BaseTabView.levelIcon1.getWidth();
						
						switch (this.iconIndex)
						{
						case 1:
							c.drawBitmap(BaseTabView.levelIcon1, indentWidth + AppState.pxToDpHalf(12),
									group_icon_start, null);
							break;
						case 2:
							c.drawBitmap(BaseTabView.levelIcon2, indentWidth + AppState.pxToDpHalf(12),
									group_icon_start, null);
							break;
						case 3:
							c.drawBitmap(BaseTabView.levelIcon3, indentWidth + AppState.pxToDpHalf(12),
									group_icon_start, null);
							break;
						case 4:
							c.drawBitmap(BaseTabView.levelIcon4, indentWidth + AppState.pxToDpHalf(12),
									group_icon_start, null);
							break;
						case 5:
							c.drawBitmap(BaseTabView.levelIcon5, indentWidth + AppState.pxToDpHalf(12),
									group_icon_start, null);
							break;
						default:
							c.drawBitmap(BaseTabView.levelIconDefault, indentWidth + AppState.pxToDpHalf(12),
											group_icon_start, null);
							break;				
						}
					}
				}
			
				if (AppState.showStatusIcon)
				{
					// SITE_CODE 23 and 28 draw alternate icons for states 0 to 2 only; other codes
					// draw statusBaseIcon, then statusIcon1 for 1, statusIcon2 for 2 or 3, or
					// statusIcon0 for 0 or 5 further right.
					switch (AppState.SITE_CODE)
					{
					case 23:
					case 28:					
						subtitleX += BaseTabView.altStatusIcon1.getWidth() + AppState.pxToDpHalf(12);
						
						if (this.iconState == 0)
						{
							c.drawBitmap(BaseTabView.altStatusIcon0,indentWidth + AppState.pxToDpHalf(12),group_icon_start, null);
						}
						
						if (this.iconState == 1)
						{
							c.drawBitmap(BaseTabView.altStatusIcon1,indentWidth + AppState.pxToDpHalf(12),group_icon_start, null);
						}
						
						if (this.iconState == 2)
						{
							c.drawBitmap(BaseTabView.altStatusIcon2,indentWidth + AppState.pxToDpHalf(12),group_icon_start, null);
						}
						
						break;
					default:
						c.drawBitmap(BaseTabView.statusBaseIcon,indentWidth + AppState.pxToDpHalf(11)
									+ BaseTabView.statusIcon1.getWidth(), group_icon_start, null);
						
						subtitleX += AppState.pxToDpHalf(28) + BaseTabView.statusIcon1.getWidth();
						
						if (this.iconState == 1)
						{
							c.drawBitmap(BaseTabView.statusIcon1,indentWidth + AppState.pxToDpHalf(28)
									+ BaseTabView.statusIcon1.getWidth(), group_icon_start, null);
						}
					
						if (this.iconState == 2 || this.iconState == 3)
						{
							c.drawBitmap(BaseTabView.statusIcon2,indentWidth + AppState.pxToDpHalf(28)
										+ BaseTabView.statusIcon1.getWidth(), group_icon_start, null);
						}
						
						if (this.iconState == 0 || this.iconState == 5)
						{
							c.drawBitmap(BaseTabView.statusIcon0,indentWidth + AppState.pxToDpHalf(28)
										+ BaseTabView.statusIcon1.getWidth(), group_icon_start, null);
						}	
						break;				
					}
				}
				
				subtitleX += AppState.pxToDpHalf(5);
				
				textTop = AppState.pxToDpHalf(5);
				
				// Plain rows reserve the toggle's width in subtitleX even though the toggle is
				// drawn at the right edge.
				if (AppState.toggleEnabled == true)
				{
					subtitleX += AppState.pxToDpHalf(20) + BaseTabView.toggleOnIcon.getWidth();
					
					if (toggled == true)
					{
						c.drawBitmap(BaseTabView.toggleOnIcon, expandStart, vcStart, null);
					}
					else
					{
						c.drawBitmap(BaseTabView.toggleOffIcon, expandStart, vcStart, null);
					}
				}
				
				// expandRect is stored only when an action icon exists; onTouch uses it for action
				// taps.
				if (BaseTabView.actionIcon != null)
				{
					c.drawBitmap(BaseTabView.actionIcon, this.getWidth() - BaseTabView.actionIcon.getWidth() - 20,
							this.getHeight()/2 - BaseTabView.actionIcon.getHeight()/2, null);
					
					this.expandRect.left = this.getWidth() - BaseTabView.actionIcon.getWidth() - 20;
					this.expandRect.top = this.getHeight()/2 - BaseTabView.actionIcon.getHeight()/2; 
					this.expandRect.right = expandRect.left + BaseTabView.actionIcon.getWidth();
					this.expandRect.bottom = expandRect.top + BaseTabView.actionIcon.getHeight();
				}
			}
			else
			{
				// Collapsed group: closed icon chosen by typeCode the same way, then the same
				// toggle and group-check drawing as the expanded case.
				if (this.typeCode.equals("0"))
				{
					c.drawBitmap(BaseTabView.closedGroupIcon,AppState.pxToDpHalf(10) + indentWidth, group_icon_start, null);
				}
				else
				{
					c.drawBitmap(BaseTabView.closedTypedGroupIcon,AppState.pxToDpHalf(10) + indentWidth, group_icon_start, null);
				}
				
				if (AppState.toggleEnabled == true)
				{
					if (toggled == true)
					{
						c.drawBitmap(BaseTabView.toggleOnIcon, expandStart, vcStart, null);
					}
					else
					{
						c.drawBitmap(BaseTabView.toggleOffIcon, expandStart, vcStart, null);
					}
				}
				
				if (BaseTabView.groupCheckOnIcon != null && 
						(AppState.currentMode == AppState.groupCheckMode || AppState.currentMode == AppState.groupCheckAltMode)
						&& AppState.isStandardBuild() && AppState.isGroupCheckEnabled())
				{
					if (altIcon == true)
					{
						c.drawBitmap(BaseTabView.groupCheckOnIcon, getWidth() - BaseTabView.groupCheckOnIcon.getWidth() - 20, getHeight()/2 - BaseTabView.groupCheckOnIcon.getHeight()/2, null);
					}
					else
					{
						c.drawBitmap(BaseTabView.groupCheckOffIcon, getWidth() - BaseTabView.groupCheckOffIcon.getWidth() - 20, getHeight()/2 - BaseTabView.groupCheckOffIcon.getHeight()/2, null);
					}
					
					checkRect.left = getWidth() - BaseTabView.groupCheckOnIcon.getWidth() - 20;
					checkRect.top = getHeight()/2 - BaseTabView.groupCheckOnIcon.getHeight()/2; 
					checkRect.right = checkRect.left + BaseTabView.groupCheckOnIcon.getWidth();
					checkRect.bottom = checkRect.top + BaseTabView.groupCheckOnIcon.getHeight();
				}
			}
			
			// Where a group's title is drawn; for plain rows it only feeds the subtitle width sums
			// below, since their title starts at textStartX.
			int title_start_x = indentWidth + BaseTabView.levelIcon1.getWidth();
			
			if (this.group)
			{
				title_start_x += BaseTabView.openGroupIcon.getWidth() + AppState.pxToDpHalf(5);
			}
			else
			{
				title_start_x += BaseTabView.levelIcon1.getWidth() + AppState.pxToDpHalf(5);
			}
			
			if (this.group)
			{
				if (this.typeCode.equals("0"))
				{
					switch (AppState.SITE_CODE)
					{
					case 23:
						titlePaint.setColor(-16777088);
						break;
					default:
						titlePaint.setColor(-9130006);
						break;
					}
				}
				else
				{
					switch (AppState.SITE_CODE)
					{
					case 23:
						titlePaint.setColor(-16777088);
						break;
					default:
						titlePaint.setColor(-13421773);
						break;
					}
				}
				
				String actualTitle = title + countSuffix;
				
				String truncatedTitle = "";
				
				int tw = (int) Math.ceil(titlePaint.measureText(actualTitle));
				int sw = 0;
				
				// Available width: row width less the title start and the group-check icon, less a
				// margin of spToPx(100) in badge layout or spToPx(20) otherwise.
				sw = (getWidth() - (title_start_x + BaseTabView.groupCheckOffIcon.getWidth()));
				
				if (AppState.isBadgeLayout())
				{
					sw -= AppState.spToPx(100);
				}
				else
				{
					sw -= AppState.spToPx(20);
				}

				// Characters are added while the prefix is still narrower than sw, then "..."
				// follows. With sw 100 and 12 px characters the prefix reaches 108 after 9
				// characters, so 9 characters plus "..." are drawn.
				if (tw > sw)
				{
					for (int i = 0; i < actualTitle.length(); i++)
					{
						if ((sw - (int) Math.ceil(titlePaint.measureText(truncatedTitle))) <= 0)
						{
							truncatedTitle = truncatedTitle + "...";
							break;
						}

						truncatedTitle = truncatedTitle + actualTitle.charAt(i);
					}

					actualTitle = truncatedTitle;

					tw = (int) Math.ceil(titlePaint.measureText(actualTitle));
				}
				
				// Baseline is the row centre plus half the text height plus pxToDpHalf(5): a 100
				// px row with 30 px text gives 65 + pxToDpHalf(5).
				c.drawText(actualTitle, title_start_x,
						(getHeight() /2 - AppState.titleTextHeight/2.0F) + AppState.titleTextHeight + AppState.pxToDpHalf(5), titlePaint);

				// row separator
				titlePaint.setColor(0xFFD6D6D6);
				
				// One-pixel line along the bottom edge, drawn with titlePaint, whose colour is set
				// again at the start of the next draw.
				c.drawRect(0, this.getHeight() - 1, getWidth(), this.getHeight(), titlePaint);
			}
			else
			{
				// title text
				
				int titleStart = 0;
				
				int tw = 0, sw = 0;
				int char_pos_x = 0;
				
				// Title baseline sits pxToDpHalf(22) below the top offset, and spToPx(10) lower
				// when drawn.
				titleStart = textTop + AppState.pxToDpHalf(22);
				
				shownText = ""; clippedText = "";
				
				tw = (int) Math.ceil(this.titlePaint.measureText(this.title));
				
				// Width left for a plain title: row width less the action icon, textStartX and the
				// indent, then less the same badge or plain margin used for groups.
				sw = (this.getWidth() - (BaseTabView.actionIcon.getWidth() +
						textStartX + (AppState.pxToDpHalf(AppState.indentUnit) * indent)));
				
				if (AppState.isBadgeLayout())
				{
					sw = (int) (sw - AppState.spToPx(100));
				}
				else
				{
					sw = (int) (sw - AppState.spToPx(20));
				}
				
				if (tw > sw)
				{
					for (char_pos_x=0; char_pos_x < this.title.length(); char_pos_x++)
					{
						if ((sw - (int) Math.ceil(this.titlePaint.measureText(clippedText))) <= 0)
						{
							clippedText = clippedText + "...";
							break;
						}
						else
						{
							clippedText = clippedText + this.title.charAt(char_pos_x);
						}
					}
					
					shownText = clippedText;
					tw = (int) Math.ceil(this.titlePaint.measureText(shownText));
				}
				else
				{
					shownText = this.title;
				}
				

				// The title is drawn the same way in both branches; only a non-empty subtitle adds
				// more.
				if (this.subtitle.equals(""))
				{
					c.drawText(shownText, textStartX, titleStart + AppState.spToPx(10), titlePaint);
				}
				else
				{
					c.drawText(shownText, textStartX, titleStart  + AppState.spToPx(10), titlePaint);
			
					// Badge layout: the subtitle is cut to the space right of the drawn title and
					// drawn inside a filled box that ends spToPx(5) short of the action icon's
					// width from the right edge.
					if (AppState.isBadgeLayout())
					{
						shownText = ""; clippedText = "";
						
						int sub_w = (int) Math.ceil(this.subtitlePaint.measureText(this.subtitle));
						int maxSubWidth = (int) (this.getWidth() - (tw + textStartX
								+ (AppState.pxToDpHalf(AppState.indentUnit) * indent)
								+ BaseTabView.actionIcon.getWidth() + AppState.spToPx(35)));

						if (sub_w > maxSubWidth)
						{
							for (char_pos_x=0; char_pos_x < this.subtitle.length(); char_pos_x++)
							{
								if ((maxSubWidth - (int) Math.ceil(this.subtitlePaint.measureText(clippedText))) <= 0)
								{
									clippedText = clippedText + "...";
									break;
								}
								else
								{
									clippedText = clippedText + this.subtitle.charAt(char_pos_x);
								}
							}

							shownText = clippedText;
							sub_w = (int) Math.ceil(this.subtitlePaint.measureText(shownText));
							// Only the drawn text is shortened; subtitle keeps the full string.
						}
						else
						{
							shownText = this.subtitle;
							this.titlePaint.setTextSize(
									this.getResources().getDimensionPixelSize(R.dimen.treeTitleTextSize));
						}
						
						// Box height comes from the title's bounds measured with subtitlePaint,
						// spanning that height above and below the row centre; a 20 px bound gives
						// a 40 px box.
						Rect bounds = new Rect();
						subtitlePaint.getTextBounds(this.title, 0, this.title.length(), bounds);
						int height = bounds.height();
						
						Paint chk_paint = new Paint();

						chk_paint.setColor(Color.rgb(241, 241, 241));
						chk_paint.setAntiAlias(true);
						chk_paint.setStrokeJoin(Paint.Join.BEVEL);
				
						c.drawRect(getWidth() - BaseTabView.actionIcon.getWidth() - sub_w - AppState.spToPx(15),
								getHeight()/2 - height,
								getWidth() - BaseTabView.actionIcon.getWidth() - AppState.spToPx(5),
								getHeight()/2 + height,
								chk_paint);
										
						c.drawText(shownText, getWidth() - BaseTabView.actionIcon.getWidth() - sub_w - AppState.spToPx(15) + AppState.spToPx(5),
								getHeight()/2 + AppState.spToPx(4),
								subtitlePaint);						
					}
					else
					{
						// Estimates where the subtitle would end by adding the title start and
						// removing the thumbnail width; only when that passes the row width is the
						// text cut.
						float sub_w = this.subtitlePaint.measureText(this.subtitle) + title_start_x - iconWidth;
						
						if (sub_w > this.getWidth())
						{
							int fullWidth = this.getWidth();
							// breakText counts how many leading characters fit the given width;
							// those are copied and "..." appended. avgWidth is the estimated width
							// of one character, so two of them are held back for the dots.
							float avgWidth = sub_w/this.subtitle.length();
							char_w = this.subtitlePaint.breakText(this.subtitle,
								true, fullWidth - title_start_x - (2*avgWidth) + (AppState.pxToDpHalf(AppState.indentUnit) * indent), null);
		
							shownText = "";
		
							for (char_pos_x = 0; char_pos_x < char_w; char_pos_x++)
							{
								shownText = shownText + this.subtitle.charAt(char_pos_x);
							}
							
							shownText = shownText + "...";
						}
						else
						{
							shownText = this.subtitle;
							
							this.titlePaint.setTextSize(
									this.getResources().getDimensionPixelSize(R.dimen.treeTitleTextSize));
						}
						
						int starx = title_start_x - (BaseTabView.levelIcon1.getWidth() + AppState.pxToDpHalf(10));
						
						// Baseline is the row centre plus levelIcon1's height; without level icons
						// the text shifts right by one style icon width.
						if (AppState.showLevelIcon)
						{
							c.drawText(shownText, subtitleX, getHeight()/2 + BaseTabView.levelIcon1.getHeight() + 
									AppState.spToPx(1), subtitlePaint);
						}
						else
						{
							c.drawText(shownText, subtitleX + BaseTabView.styleIcon1.getWidth(), getHeight()/2 + BaseTabView.levelIcon1.getHeight() + 
									AppState.spToPx(1), subtitlePaint);
						}
					}
				}
				
				// Restores the subtitle size so the next draw measures with the standard size.
				subtitlePaint.setTextSize(
						this.getResources().getDimensionPixelSize(R.dimen.treeSubtitleTextSize));

				titlePaint.setColor(0xFFD6D6D6);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Applies selected colours and invalidates only on the change from unselected; the expand or
	// collapse step below runs on every call.
	public void select()
	{
		try
		{  
			if (this.selected == false)
			{
				this.selected = true;
				
				if (this.group == true)
				{
					titlePaint.setColor(AppState.selectedGroupTextColor);
				}
				else
				{
					titlePaint.setColor(AppState.selectedTextColor);
				}
				
				countPaint.setColor(AppState.selectedCountTextColor);
				
				if (this.group == true)
				{
					this.borderPaint.setColor(AppState.selectedGroupBorderColor);
				}
				else
				{
					switch (AppState.SITE_CODE)
					{
					case 23:
						this.borderPaint.setColor(AppState.selectedBorderColorAlt);
						break;
					default:
						this.borderPaint.setColor(AppState.selectedBorderColor);
						break;
					}
				}
				
				this.invalidate();
			}
			
			// Selecting a collapsed group expands it; selecting an expanded group collapses it,
			// unless toggles are enabled, in which case it stays open.
			if (this.group == true && this.expanded == false)
			{
				this.expand();
			}
			else if (this.group == true && AppState.toggleEnabled == false)
			{
				this.collapse();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Restores the unselected colours only; expansion is left as it is.
	public void deselect()
	{
		try
		{
			if (this.selected == true)
			{
				this.selected = false;
				if (this.group == true)
				{
					titlePaint.setColor(AppState.groupTextColor);
				}
				else
				{
					titlePaint.setColor(AppState.itemTextColor);
				}
				
				countPaint.setColor(AppState.countTextColor);
				
				if (this.group == true)
				{
					borderPaint.setColor(AppState.groupBorderColor);
				}
				else
				{
					borderPaint.setColor(AppState.itemBorderColor);
				}
				
				this.invalidate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Acts only on ACTION_UP, testing the rectangles stored by the last draw: plain rows against
	// expandRect, groups against checkRect while a group-check mode is active.
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A tap counts when it is at or right of the icon's left edge and within its vertical
		// span.
		if (event.getAction() == MotionEvent.ACTION_UP && this.group == false
				&& event.getX() >= this.expandRect.left &&
				event.getY() >= this.expandRect.top && event.getY() <= this.expandRect.bottom)
		{
			touched = true;
			this.host.onActionTap(this);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP && this.group == true
				&& event.getX() >= this.checkRect.left &&
				event.getY() >= this.checkRect.top && event.getY() <= this.checkRect.bottom
				&& BaseTabView.groupCheckOnIcon != null && (AppState.currentMode == AppState.groupCheckMode
				|| AppState.currentMode == AppState.groupCheckAltMode))
		{
			touched = true;
			this.host.onGroupCheckTap(this);
			// Returning true consumes the event; the action tap returns false, so the view's own
			// touch handling, long click included, still runs.
			return true;
		}
			
		return false;
	}
	
	// Matches by identity, not equals, so only the same object is found; returns -1 when it is
	// absent or children is null.
	public int indexOfChild(TreeItem child)
	{
		int i = 0;
		
		try
		{
			for (i = 0; i < this.children.size(); i++)
			{
				if (children.get(i) == child)
				{
					return i;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		assert(false);
		
		return -1;
	}

	// Sends the one-time load request, then, for a collapsed group, marks it expanded, attaches
	// every child to the host with this row as parent, counts styled and group children, and
	// relays each child out. An already expanded group is only redrawn.
	public void expand()
	{
		int i = 0;
		
		onEventHook("EXPAND");
		
		try
		{
			// Runs for plain rows too, and before the group check.
			if (this.needsLoad == true)
			{
				Message msg = this.host.messageHandler.obtainMessage(4, this.itemKey);
				this.host.messageHandler.sendMessage(msg);
				this.needsLoad = false;
			}
					
			if (this.group == true)
			{
				if (this.expanded == false)
				{
					this.expanded = true;

                    checkedCount = 0;
                    groupCount = 0;

                    for (i = 0; i < this.children.size(); i++)
                    {
                        this.host.attachChild(this.children.get(i), this);

						if ((children.get(i).iconStyle > 0) && (children.get(i).iconStyle < 6))
                        {
                            checkedCount++;
                        }

						if (this.children.get(i).group)
                        {
                            groupCount++;
                        }
                    }

					// All children are attached before any relayout, so a nested expanded group
					// attaches its own children only after its siblings are in place.
					for (i = 0; i < this.children.size(); i++)
					{
						this.children.get(i).relayout();
					}
				}
				
				this.invalidate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Re-attaches the children of an expanded group and recurses into them, rebuilding the visible
	// subtree; collapsed groups and plain rows attach nothing.
	public void relayout()
	{
		int i = 0;
		
		try
		{
			if (this.group == true)
			{
				if (this.expanded == true)
				{
					for (i = 0; i < this.children.size(); i++)
					{
						this.host.attachChild(this.children.get(i), this);
					}
		
					for (i = 0; i < this.children.size(); i++)
					{
						this.children.get(i).relayout();
					}
				}
				
				this.invalidate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Descendants are detached before the direct children. Children keep their own expanded flag,
	// so re-expanding this group and expand()'s relayout bring nested open groups back.
	public void collapse()
	{
		int i = 0;
		
		try
		{
			if (this.group == true)
			{
				if (this.expanded == true)
				{
					this.expanded = false;
		
					for (i = 0; i < this.children.size(); i++)
					{
						this.children.get(i).refreshCollapsed();
					}
		
					for (i = 0; i < this.children.size(); i++)
					{
						this.host.detachChild(this.children.get(i));
					}
				}
				
				this.invalidate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Detaches the visible descendants of an expanded group, deepest first, without clearing its
	// expanded flag; plain rows and collapsed groups return at once.
	public void refreshCollapsed()
	{
		int i = 0;
		
		try
		{
			if (this.group == false || this.expanded == false)
			{
				return;
			}
		
			for (i = 0; i < this.children.size(); i++)
			{
				this.children.get(i).refreshCollapsed();
			}

			for (i = 0; i < this.children.size(); i++)
			{
				this.host.detachChild(this.children.get(i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Changes the style, which decides whether this row counts as checked, and asks the group
	// found for typeCode to rebuild its count label.
	public void setIconStyle(int style)
	{
		this.iconStyle = style;
		host.findGroup(typeCode).updateCountLabel();
		this.invalidate();
	}
	
	// Refreshes every group the host finds for typeCode; if it finds none (null), no label is
	// rebuilt and this row is not invalidated.
	public void setGroupIconStyle(int style)
	{
		int i = 0;
		
		this.iconStyle = style;
		
		ArrayList<TreeItem> c = host.findGroups(typeCode);
		
		if (c != null)
		{
			for (i = 0; i < c.size(); i++)
			{
				c.get(i).updateCountLabel();
			}
			
			this.invalidate();
		}
	}
	
	public void setStatus(int status)
	{
		this.iconState = status;
		
		this.invalidate();
	}

	public void setAltIcon(boolean s)
	{
		this.altIcon = s;
		
		this.invalidate();
	}
	
	// Also rebuilds the group count label and recomputes levelLabel from the new index.
	public void setIconIndex(int idx)
	{
		this.iconIndex = idx;
		
		host.findGroup(typeCode).updateCountLabel();

		levelLabel = TextUtil.levelLabelFor(host.ownerContext, idx);
		
		this.invalidate();
	}
	
	// Same as setStatus, plus a count-label refresh on the group found for typeCode.
	public void setStatusAndRefresh(int status)
	{
		this.iconState = status;
		
		host.findGroup(typeCode).updateCountLabel();
		
		this.invalidate();
	}
	
	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
		this.invalidate();
	}
	
	public void setRank(int newRank)
	{
		this.rank = newRank;
		this.invalidate();
	}
	
	public void redraw()
	{
		this.invalidate();
	}

	public void toggleToggled()
	{
		this.toggled = !this.toggled;
		
		this.invalidate();
	}
	
	public void setToggledOn()
	{
		this.toggled = true;
		this.invalidate();
	}

	public void setToggledOff()
	{
		this.toggled = false;
		this.invalidate();
	}
	
	public void setTitle(String title)
	{
		this.title = title;
		this.invalidate();
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
		this.invalidate();
	}
	
	// Recounts from scratch: children with style 1 to 5 over children that are not groups. Five
	// children, two of them groups and two styled, give " (2/3)"; a styled group child counts as
	// checked as well. Only groups have a children list, so call it on a group.
	public void updateCountLabel()
	{
		this.checkedCount = 0;
		this.groupCount = 0;

		for (int i = 0; i < this.children.size(); i++)
		{			
			// styles 1 to 5 count as checked
			if ((this.children.get(i).iconStyle > 0) && (this.children.get(i).iconStyle < 6)) 
			{
				this.checkedCount++;
			}
			
			if (this.children.get(i).group)
			{
				this.groupCount++;
			}
		}

		this.countSuffix = " (" + checkedCount + "/" + (children.size() - groupCount) + ")";

		// No children gives no suffix instead of " (0/0)".
		if (children.size() == 0)
		{
			countSuffix = "";
		}
		
		this.invalidate();
	}
}
