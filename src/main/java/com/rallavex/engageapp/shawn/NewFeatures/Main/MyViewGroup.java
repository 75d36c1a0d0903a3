/*
 * A ViewGroup that lays out children in left, right and middle columns chosen through its
 * LayoutParams, and turns vertical drags into resizing a toolbar and a picture owned by the host
 * MainStudentAct. onInterceptTouchEvent records where a gesture starts and never takes events from
 * children. onTouchEvent gets the events no child consumed and turns the drag distance into
 * calcOffset calls. calcOffset clamps the toolbar height between 56dp and 150dp and scales the
 * picture's margins and size to match. initScroll must run before any touch, since it sets the
 * limits and parent; only the one-argument constructor calls it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class MyViewGroup extends ViewGroup {
	
	/**
	 * position selects the column and gravity places the child inside its cell. The defaults are
	 * the middle column and top-start placement.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		  public static int POSITION_MIDDLE = 0;
		  public static int POSITION_LEFT = 1;
		  public static int POSITION_RIGHT = 2;
	
		  public int position = POSITION_MIDDLE;
		  public int gravity = Gravity.TOP | Gravity.START;

		  public LayoutParams(Context c, AttributeSet attrs) {
		    super(c, attrs);
		  }

		  public LayoutParams(int width, int height) {
		    super(width, height);
		  }

		  public LayoutParams(ViewGroup.LayoutParams source) {
		    super(source);
		  }

		}
	
	public static int UP=1, DOWN=2, LEFT=3, RIGHT=4;

	   /**
	    * Column widths are computed in onMeasure and read in onLayout, so layout relies on a
	    * measure pass having run first.
	    */
	   private int mLeftWidth;
	   private int mRightWidth;
	   private final Rect mTmpContainerRect = new Rect();
	   private final Rect mTmpChildRect = new Rect();
	   private Context context;
	private int mTouchSlop;

	int initialY;

	float mLastX;

	float mStartY;
	
	float mLastY;

		boolean mIsBeingDragged;
		
		float MIN_HEIGHT;
		float MAX_HEIGHT;
		float HEIGHT_DIFF;
		
		float IMG_MAX_TOP_MARGIN;
		float IMG_MIN_TOP_MARGIN;
		float IMG_TOP_DIFF;
		
		float IMG_MAX_LEFT_MARGIN;
		float IMG_MIN_LEFT_MARGIN;
		float IMG_LEFT_DIFF;
		
		
		float IMG_MAX_DIMEN;
		float IMG_MIN_DIMEN;
		float IMG_DIMEN_DIFF;
		
		/**
		 * The toolbar height at the start of a drag. It is only refreshed on ACTION_UP from the
		 * toolbar's actual height, so each drag continues from where the last one ended.
		 */
		float currHeight;
		ViewGroup.LayoutParams picParams;
		MarginLayoutParams picMarginParams;
		MainStudentAct parent;

	
	/**
	 * This is the only constructor that calls initScroll, so it requires the context to be a
	 * MainStudentAct.
	 */
	public MyViewGroup(Context context) {
		super(context);
		this.context = context;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		  mTouchSlop = configuration.getScaledTouchSlop();
		  initScroll();
		
	}
	
	public MyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		  mTouchSlop = configuration.getScaledTouchSlop();
	}
	
	/**
	 * Delegates to the three-argument constructor and then repeats the same context and touch-slop
	 * setup. Neither of these constructors calls initScroll.
	 */
	public MyViewGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.context = context;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		  mTouchSlop = configuration.getScaledTouchSlop();
	}
	
	

	@Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int count = getChildCount();

	    mLeftWidth = 0;
	    mRightWidth = 0;

	    int maxHeight = 0;
	    int maxWidth = 0;
	    int childState = 0;

	    for (int i = 0; i < count; i++) {
	      View child = getChildAt(i);
	      if (child.getVisibility() != GONE) {
	        // Each child is measured against the full parent spec, with no width reserved for
	        // other columns.
	        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
	        LayoutParams lp = (LayoutParams) child.getLayoutParams();
	        if (lp.position == LayoutParams.POSITION_LEFT) {
	          mLeftWidth += Math.max(maxWidth,
	              child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
	        }
	        else if (lp.position == LayoutParams.POSITION_RIGHT) {
	          mRightWidth += Math.max(maxWidth,
	              child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
	        }
	        else {
	          maxWidth = Math.max(maxWidth,
	              child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
	        }
	        // The height is that of the tallest visible child plus its vertical margins, whatever
	        // column it is in.
	        maxHeight = Math.max(maxHeight,
	            child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
	        childState = combineMeasuredStates(childState, child.getMeasuredState());
	      }
	    }

	    // Add the widths of the left and right columns
	    maxWidth += mLeftWidth + mRightWidth;

	    // Check against our minimum height and width
	    maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
	    maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

	    // The height state is shifted into the height bits so that a too-small result from
	    // children is reported for both dimensions.
	    setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
	        resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
	  }

	  @Override
	  protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    int count = getChildCount();

	    int parentLeft = getPaddingLeft();
	    // Edges are relative to this view, so with padding 0 and a width of 300, parentRight is
	    // 300.
	    int parentRight = r - l - getPaddingRight();
	    int middleLeft =  parentLeft + mLeftWidth;
	    int middleRight = parentRight  - mRightWidth;
	    int parentTop = getPaddingTop();
	    int parentBottom = b - t - getPaddingBottom();

	    for (int i = 0; i < count; i++) {
	      View child = getChildAt(i);
	      if (child.getVisibility() != GONE) {
	        LayoutParams lp = (LayoutParams) child.getLayoutParams();

	        final int width = child.getMeasuredWidth();
	        final int height = child.getMeasuredHeight();

	        // Left-column children stack rightward, and each right edge becomes the next child's
	        // start. With padding 0, two 40px children with no margins get 0–40 and 40–80.
	        if (lp.position == LayoutParams.POSITION_LEFT) {
	          mTmpContainerRect.left = parentLeft + lp.leftMargin;
	          mTmpContainerRect.right = parentLeft + width + lp.rightMargin;
	          parentLeft = mTmpContainerRect.right;
	        }
	        else if (lp.position == LayoutParams.POSITION_RIGHT) {
	          mTmpContainerRect.right = parentRight - lp.rightMargin;
	          mTmpContainerRect.left = parentRight - width - lp.leftMargin;
	          parentRight = mTmpContainerRect.left;
	        }
	        else {
	          // Every middle child gets the same span between the two column widths, so middle
	          // children overlap one another.
	          mTmpContainerRect.left = middleLeft + lp.leftMargin;
	          mTmpContainerRect.right = middleRight - lp.rightMargin;
	        }
	        // Every child's cell spans the full padded height minus its own margins, and gravity
	        // decides where it sits vertically.
	        mTmpContainerRect.top = parentTop + lp.topMargin;
	        mTmpContainerRect.bottom = parentBottom - lp.bottomMargin;

	        // Fits the child's measured size into its cell according to lp.gravity, giving the
	        // final child rectangle.
	        Gravity.apply(lp.gravity, width, height, mTmpContainerRect, mTmpChildRect);
	        child.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);
	      }
	    }
	  }

	  @Override
	  public LayoutParams generateLayoutParams(AttributeSet attrs) {
	    return new LayoutParams(getContext(), attrs);
	  }

	  @Override
	  protected LayoutParams generateDefaultLayoutParams() {
	    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	  }

	  @Override
	  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
	    return new LayoutParams(lp);
	  }
	
	  /**
	   * Guarantees the LayoutParams casts in onMeasure and onLayout succeed. Other params are
	   * converted through generateLayoutParams(ViewGroup.LayoutParams).
	   */
	  @Override
	  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
	    return p instanceof LayoutParams;
	  }
	  
	  /**
	   * Returning false means children show their pressed state immediately instead of after a tap
	   * delay.
	   */
	  @Override
     public boolean shouldDelayChildPressedState() {
         return false;
     }
      
	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent ev)
	  {
		    // Masking drops the pointer index, so secondary-pointer actions are matched by their
		    // base action.
		    final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		    switch(action)
		    {

		    case MotionEvent.ACTION_DOWN:
		    {
		    	// initialY is the reference point onTouchEvent uses to measure total drag
		    	// distance.
		    	this.initialY = (int) ev.getY();
		    	this.mLastX = ev.getX();
		    	this.mLastY = ev.getY();
		    	this.mStartY = ev.getY();
		    	break;
		    }
		    
		    case MotionEvent.ACTION_MOVE:
		    {
		    	final float x = ev.getX();
			    final float y = ev.getY();
			    final float xDiff = Math.abs(x - mLastX);
			    final float yDiff = Math.abs(y - mLastY);
			    final float yMoved = y - this.mStartY;
			    // A drag is recognized when the movement is more vertical than horizontal and the
			    // travel from mStartY exceeds the touch slop. The flag is set, but false is still
			    // returned, so children keep receiving the events.
			    if (yDiff > xDiff && Math.abs(yMoved) > mTouchSlop) {
			        mIsBeingDragged = true;
			        this.mStartY = y; 
			        return false;
			        
			    }
			    break;
		    }

		    case MotionEvent.ACTION_UP:
		    case MotionEvent.ACTION_CANCEL:
		    {
		    	mIsBeingDragged = false;
		    	break;
		    }

		    }
		    // Never intercepts, so this view only sees moves that no child consumed.
		    return false;
	  }
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent ev)
	  {
		    final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		    switch(action)
		    {
		  

		    case MotionEvent.ACTION_MOVE:
		    // DOWN shares the MOVE path, so the gesture's first event calls calcOffset with dy = 0
		    // and re-applies the current height.
		    case MotionEvent.ACTION_DOWN:
		    {
		    	int y = (int) ev.getY();
		          // dy is measured from initialY rather than from the previous event, so it is the
		          // total travel since the finger went down. For example, touching down at y = 100
		          // and moving to y = 160 gives dy = 60.
		          int dy = y - initialY;

		          // The first downward move past the slop marks the drag as started and zeroes dy
		          // for this event only.
		          if (!mIsBeingDragged && dy > mTouchSlop) {
		              mIsBeingDragged = true;
		              this.mStartY = y;
		              dy = 0;
		              
		          }
		          if(dy > 0)
		          {
		        	  calcOffset(dy);
		          }
		        else
		        {
		        	calcOffset(dy);
		        }
		              
		          
		          break;
		    }

		    case MotionEvent.ACTION_UP:
		    {
		    	// Takes the toolbar height as the base for the next drag. Without this, the next
		    	// gesture would start from the old currHeight.
		    	currHeight = parent.rl_toolbar.getLayoutParams().height;
		    	break;
		    }
		    
		   

		    }
		    // Returns true for every action so that the following MOVE and UP events of the
		    // gesture are delivered here.
		    return true;
	  }
	  
	  /**
	   * Adds dy to the base height, clamps the sum to the range [MIN_HEIGHT, MAX_HEIGHT], and
	   * derives factor from 0 (collapsed) to 1 (expanded). At density 2 the range is 112 to 300px:
	   * 300 plus a dy of -94 gives 206 and a factor of 0.5. That yields a top margin of 10+0.5*175
	   * = 97, a left margin of 15, and a side of 92+0.5*138 = 161.
	   */
	  public void calcOffset(int dy)
	  {
		  ViewGroup.LayoutParams params=  parent.rl_toolbar.getLayoutParams();
		  float newHeight = currHeight + dy;
		  newHeight = Math.min(MAX_HEIGHT, newHeight);
		  newHeight = Math.max(MIN_HEIGHT, newHeight);
		  params.height = (int) newHeight;
		  parent.rl_toolbar.setLayoutParams(params);
		  
		  float factor = (newHeight - MIN_HEIGHT) * 1.0f / HEIGHT_DIFF;
		  picMarginParams.topMargin = (int) (IMG_MIN_TOP_MARGIN + factor * 1.0f * IMG_TOP_DIFF);
		  picMarginParams.leftMargin = (int) (IMG_MIN_LEFT_MARGIN + factor * 1.0f * IMG_LEFT_DIFF);
		  int sideDimen =  (int) (IMG_MIN_DIMEN + factor * 1.0f * IMG_DIMEN_DIFF);
		  // The picture's params are edited in place, and only the toolbar's params are passed
		  // back through setLayoutParams.
		  picParams.height = sideDimen;
		  picParams.width = sideDimen;
	  }
	  
	  /**
	   * Converts every limit from dp to px using the screen density and starts fully expanded. It
	   * requires the context to be a MainStudentAct whose ivUserPicture uses MarginLayoutParams;
	   * otherwise the casts throw.
	   */
	  public void initScroll()
	  {
		  final float density = context.getResources().getDisplayMetrics().density;
		  MAX_HEIGHT = convertDpToPx(150, density);
		  MIN_HEIGHT = convertDpToPx(56, density);
		  HEIGHT_DIFF = MAX_HEIGHT - MIN_HEIGHT;
		  
		  IMG_MAX_TOP_MARGIN = convertDpToPx(92.5f, density);
		  IMG_MIN_TOP_MARGIN = convertDpToPx(5, density);
		  IMG_TOP_DIFF = IMG_MAX_TOP_MARGIN - IMG_MIN_TOP_MARGIN;
		  
		  IMG_MAX_LEFT_MARGIN = convertDpToPx(10, density);
		  IMG_MIN_LEFT_MARGIN = convertDpToPx(5, density);
		  IMG_LEFT_DIFF = IMG_MAX_LEFT_MARGIN - IMG_MIN_LEFT_MARGIN;
		  
		  IMG_MAX_DIMEN = convertDpToPx(115, density);
		  // The collapsed picture fills the collapsed toolbar height minus its top margin on both
		  // sides: 56dp - 2*5dp = 46dp.
		  IMG_MIN_DIMEN = (MIN_HEIGHT) - (2 * IMG_MIN_TOP_MARGIN);
		  IMG_DIMEN_DIFF = IMG_MAX_DIMEN - IMG_MIN_DIMEN;
		  
		  currHeight = MAX_HEIGHT;
		  parent = (MainStudentAct) context;
		  picParams = parent.ivUserPicture.getLayoutParams();
		  picMarginParams = (MarginLayoutParams) picParams;
	  }
	  
	  /**
	   * px = dp * density, so 56dp at density 3.0 gives 168px.
	   */
	  private float convertDpToPx(float dp, float density)
      {
          return dp * density;
      }
	 
	  


	}
