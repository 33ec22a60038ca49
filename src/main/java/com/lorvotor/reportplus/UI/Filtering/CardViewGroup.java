/*
 * Shows one level of a hierarchy of data cards as a title card, an optional search box and a
 * scrolling column of child cards, and animates moves between levels. setUpData compares hierarchy
 * levels: going deeper builds a ChildAnimationFromRight, and going back builds a
 * ChildAnimationFromLeft. Each animation's constructor sets the from and to rectangles of the
 * outgoing views and then calls addChildcardsForNewParent, which fetches the new child views and
 * places them off screen. applyTransformation moves every view between its two rectangles, and
 * onAnimationEnd returns the outgoing views to pools keyed by view class. If the width is still
 * zero, the child placement waits in setUpChildCardsProperties until onMeasure.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.AnimationViewGroup;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.SearchBox;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.QuickFilterHierarchicalAllCard;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class CardViewGroup extends AnimationViewGroup
{
    public ChildContainer _childContainer;
    /**
     * Child card set to alpha 0 while the hidden title card flies into its slot on a backward
     * move; animationEnded restores it to 1.
     */
    ChildCardView animatingChild = null;
    int animationDuration = 350;

    protected ScrollView _childScrollView;
    public DataCardBase _dataCard;
    protected int _currentChildWidth;
    protected int _currentHeight;
    protected int _childAreaHeight;
    public TitleCardView titleCardView;
    protected TitleCardView hiddenTitleCardView;
    protected boolean initTitle = true;
    protected int _currentWidth;
    
    DataCardBase pDataCard = null;
    
    boolean settingUp = false;

    public DashboardTheme theme;

    /**
     * Sizes are density-scaled pixels; at density 2 the title is 100, the search box 110 and the
     * spacing 10.
     */
    public int _cardTitleHeight = (int) (50 * StyleSettingsHelper.helper.density);
    public int _searchBoxHeight = (int) (55 * StyleSettingsHelper.helper.density);
    public int _cardSpacing = (int) (5 * StyleSettingsHelper.helper.density);

    /**
     * Pool of released title views, keyed by their runtime class, so a card asking for the same
     * title view class can reuse one.
     */
    Hashtable<Class, ArrayList<TitleCardView>> unusedTitleCards = new Hashtable<Class, ArrayList<TitleCardView>>();

    SearchBox _searchBox;

    public static enum CardSetUpDirection
    {
        None,
        FromRight,
        FromLeft
    }

    /**
     * Records a child placement that was asked for before the first measure, when _currentWidth
     * was still 0.
     */
    public class ChildCardSetUpProperties
    {
        public DataCardBase previousDataCard;
        public CardSetUpDirection direction = CardSetUpDirection.None;
    }

    ChildCardSetUpProperties setUpChildCardsProperties;

    public CardViewGroup(Context context)
    {
        super(context);

        _childScrollView = new ScrollView(context);
        addView(_childScrollView);

        _childContainer = new ChildContainer(context, this);
        _childScrollView.addView(_childContainer);

        _searchBox = new SearchBox(context, R.string.filtersSearch);

        _searchBox.textChanged = new SearchBox.OnSearchBoxTextChanged()
        {
            @Override
            public void onSearchBoxTextChanged(String text)
            {
                searchTextChanged(text);
            }
        };

        addView(_searchBox);

        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusableInTouchMode(true);

        setupMainCard();
    }

    public void setTheme(DashboardTheme theme)
    {
        this.theme = theme;

        _searchBox.setTextColor(theme.foregroundColor);

        if (titleCardView != null)
            titleCardView.setTheme(theme);

        _childContainer.setTheme(theme);
    }

    abstract public void setupMainCard();

    /**
     * Gives the text to the current data card, then stacks the visible children with no gaps and
     * hides the rest. Setting both top values to the same number makes the cards jump to their new
     * places without sliding. For example, with cardSize 100 and spacing 10, the third visible
     * card gets top 2*100 + 3*10 = 230. With three visible cards, contentHeight is 4*10 + 300 =
     * 340.
     */
    public void searchTextChanged(String newText)
    {
        _dataCard.searchTextChanged(newText);

        _childContainer.requestLayout();

        int visibleIndex = 0;
        int calculatedHeight = 0;

        for (int i = 0; i < _childContainer.displayedChildCount; i++)
        {
            ChildCardView v = _childContainer.currentViews.get(i);

            boolean visible = v.dataCard.isVisible();

            // A hidden card keeps its old rectangle, so it does not count toward visibleIndex and
            // the cards below it close the gap.
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            if (visible)
            {
                calculatedHeight += v.cardSize;

                int childTop = (v.cardSize * visibleIndex) + (_cardSpacing * (visibleIndex + 1));

                ((AnimatedLayoutParams) v.getLayoutParams()).toPosition.top = childTop;
                ((AnimatedLayoutParams) v.getLayoutParams()).fromPosition.top = childTop;

                visibleIndex++;
            }
        }

        _childContainer.contentHeight = (_cardSpacing * (visibleIndex + 1)) + calculatedHeight;

        _childContainer.layoutChildren();
    }

    /**
     * Goes back up to the parent of the current card. The card being left is kept first, so its
     * filter can still run after setUpData has replaced _dataCard.
     */
    public void titleCardOnClickListener(View v)
    {
        if (_dataCard != null && _dataCard.parent != null)
        {
            DataCardBase currentDataCard = _dataCard;

            setUpData(_dataCard.parent, (ImprovedViewGroup) v);

            if (currentDataCard.filterOnChange())
            {
               currentDataCard.filter(CardViewGroup.this);
            }
        }
    }

    /**
     * Fades the title's back arrow between the two alpha values over animationDuration, so the
     * fade runs alongside the slide.
     */
    private void animateAlphaFromTo(final TitleCardView card, float from, float to)
    {
        int duration = animationDuration;

        ValueAnimator vAnimator = ValueAnimator.ofObject(new FloatEvaluator(), from, to);
        vAnimator.setDuration(duration);

        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                card.setBackArrowAlpha((float) animator.getAnimatedValue());
            }
        });

        vAnimator.start();
    }

    /**
     * Takes the first pooled view of the card's title view class, or builds a new one. The theme
     * is set each time, because a pooled view may still carry an older theme.
     */
    public TitleCardView getTitleView(DataCardBase card)
    {
        TitleCardView cardView = null;

        Class c = card.getTitleViewClass();

        if (unusedTitleCards.containsKey(c))
        {
            ArrayList<TitleCardView> views = unusedTitleCards.get(c);

            if (views != null && views.size() > 0)
            {
                cardView = views.remove(0);
            }
        }

        if (cardView == null)
            cardView = createNewView(card);

        cardView.setTheme(theme);

        return cardView;
    }

    /**
     * A new title view is added to this group. Its position comes only from its
     * AnimatedLayoutParams rectangles.
     */
    private TitleCardView createNewView(DataCardBase card)
    {
        TitleCardView titleView = card.createTitleView(getContext());

        addTitleView(titleView);

        return (titleView);
    }

    protected void addTitleView(View view)
    {
        addView(view);
    }

    private void addViewToAvailable(Class c, TitleCardView v)
    {
        if (!unusedTitleCards.containsKey(c))
        {
            unusedTitleCards.put(c, new ArrayList<TitleCardView>());
        }

        unusedTitleCards.get(c).add(v);
    }

    /**
     * Parks a title view instead of detaching it. Its rectangles become empty and it is laid out
     * at once, so it stops showing. It then goes into the pool for its class and stays a child of
     * this group.
     */
    public void removeView(TitleCardView v)
    {
        AnimatedLayoutParams params = (AnimatedLayoutParams) v.getLayoutParams();
        params.fromPosition = params.toPosition = new Rect();
        updateAnimatedPosition(v);
        layoutView(v);

        Class c = v.getClass();

        addViewToAvailable(c, v);
    }

    /**
     * The level is -1 when no card is shown yet, so the first call always counts as going deeper
     * and builds both title views. At an equal level, neither animation is built and nothing
     * moves.
     */
    public void setUpData(DataCardBase card, ImprovedViewGroup rootView)
    {
        int currentLevel;

        if (_dataCard != null)
            currentLevel = _dataCard.hierarchyLevel;
        else
            currentLevel = -1;

        int goToLevel = card.hierarchyLevel;

        if (currentLevel == -1)
        {
            createTitleCardView(card);
            titleCardView.textView.setText(card.text);

            createHiddenTitleCardView(card);
        }

        // A pooled title view may already carry the click handler, so it is only set once.
        if (!titleCardView.hasListener())
        {
            titleCardView.setListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    titleCardOnClickListener(v);
                }
            });
        }

        if (goToLevel > currentLevel)
        {
            // The animation's constructor does all the placement, including the call to
            // addChildcardsForNewParent. animate then only plays it.
            ChildAnimationFromRight rAnimation = new ChildAnimationFromRight(card, rootView);
            rAnimation.setDuration(animationDuration);

            animate(rAnimation);
        }
        else if (goToLevel < currentLevel)
        {
            if (_childContainer.getChildCount() > 0)
            {
                ChildAnimationFromLeft lAnimation = new ChildAnimationFromLeft(card, rootView);
                lAnimation.setDuration(animationDuration);

                animate(lAnimation);
            }
        }
    }


    /**
     * Base class for both level changes. Each frame moves the title, hidden title, search box and
     * child cards toward their target rectangles.
     */
    public class ChildAnimation extends Animation
    {
        /**
         * The field initializer runs before the subclass constructor calls
         * addChildcardsForNewParent, so this holds the card being left, not the new one.
         */
        protected DataCardBase previousCard = _dataCard;

        ArrayList<ChildCardView> _viewsToRemove;

        public ChildAnimation(DataCardBase card)
        {
            // The hidden title card carries the old title while it leaves the screen.
            // ChildAnimationFromLeft hides it again when the animation ends.
            hiddenTitleCardView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);

            currentAnimationTiming = interpolatedTime;

            updateAnimatedPosition(hiddenTitleCardView);
            layoutView(hiddenTitleCardView);

            updateAnimatedPosition(_searchBox);
            layoutView(_searchBox);

            // Scroll is held at 0 during the slide. The constructors subtract the old scroll
            // offset from the tops so the cards do not jump.
            _childScrollView.setScrollY(0);

            _childContainer.currentAnimationTiming = interpolatedTime;

            _childContainer.updatePositions();
            _childContainer.layoutChildren();

            updateAnimatedPosition(titleCardView);
            layoutView(titleCardView);
        }

        /**
         * Runs from onAnimationEnd. It moves the outgoing children into the pool, empties the
         * search text and the old card's search, and gives the search box an empty rectangle when
         * the new card has no search view.
         */
        public void animationEnded()
        {
            for (int i = 0; i < _viewsToRemove.size(); i++)
            {
                _childContainer.removeView(_viewsToRemove.get(i));
            }

            _viewsToRemove.clear();

            _searchBox.setTextQuietly("");

            if (previousCard != null && previousCard.showSearchView())
                previousCard.clearSearch();

            if (!_dataCard.showSearchView())
            {
                AnimatedLayoutParams p = (AnimatedLayoutParams) _searchBox.getLayoutParams();
                p.fromPosition = p.toPosition = new Rect();
            }
        }
    }

    /**
     * Makes card the current card and appends a view for each of its children after the views
     * still shown. The new views therefore sit at indices from countOfPreviousChildren up to
     * displayedChildCount, which the placement methods use as startingIndex. The old views stay in
     * place until animationEnded removes them.
     */
    public void addChildcardsForNewParent(DataCardBase card, CardSetUpDirection direction)
    {
        settingUp = true;

        DataCardBase previousDataCard = _dataCard;

        pDataCard = previousDataCard;

        _dataCard = card;

        int countOfPreviousChildren = _childContainer.displayedChildCount;

        int countOfChildData = card.getChildCardCount();

        // Only the first child's cardSize is kept, and contentHeight treats every child as that
        // tall.
        int childCardHeight = 0;
        ChildCardView firstChildView = null;

        for (int j = 0; j < countOfChildData; j++)
        {
            DataCardBase childData = card.getChild(j);

            ChildCardView childView = _childContainer.getView(childData);

            childView.textView.setText(childData.text);

            childView.setDataCard(childData);

            childView.updateSelected();

            if (theme != null)
                childView.setTheme(theme);

            if (j == 0)
            {
                childCardHeight = childView.cardSize;
                firstChildView = childView;
            }
        }

        // An "all" card at the top recomputes its text before it is shown.
        if (firstChildView != null && firstChildView.dataCard instanceof QuickFilterHierarchicalAllCard)
        {
            ((QuickFilterHierarchicalAllCard) firstChildView.dataCard).setText();
            firstChildView.textView.setText(firstChildView.dataCard.text);
        }

        _childContainer.contentWidth = _currentWidth;
        // For example, 3 children of height 100 with spacing 10 give 3*100 + 4*10 = 340. If no
        // view was added, only the spacing, 40, is counted.
        _childContainer.contentHeight = (_childContainer.displayedChildCount > countOfPreviousChildren ? childCardHeight : 0)
                * countOfChildData + _cardSpacing * (countOfChildData + 1);

        int topAdjustment = 0;

        // Only a move from a card with a search box to one without gives a non-zero shift:
        // -(searchBoxHeight + spacing), which lifts the new children into the space the search box
        // leaves.
        if (previousDataCard != null)
        {
            if (previousDataCard.showSearchView() != _dataCard.showSearchView())
            {
                topAdjustment = _searchBoxHeight + _cardSpacing;

                if (previousDataCard.showSearchView())
                    topAdjustment = -topAdjustment;
                else
                    topAdjustment = 0;
            }
        }

        // Before the first measure, positions cannot be computed, so the request is stored for
        // onMeasure.
        if (_currentWidth != 0)
        {
            if (direction == CardSetUpDirection.FromRight)
                setUpChildCardParamsFromRight(countOfPreviousChildren, false, topAdjustment);
            else
                setUpChildCardParamsFromLeft(countOfPreviousChildren, previousDataCard, topAdjustment);
        }
        else
        {
            setUpChildCardsProperties = new ChildCardSetUpProperties();
            setUpChildCardsProperties.previousDataCard = previousDataCard;
            setUpChildCardsProperties.direction = direction;
        }
    }

    /**
     * Keeps the current title view when its class already matches the card. Otherwise it parks the
     * old view and takes one of the right class.
     */
    private void createTitleCardView(DataCardBase card)
    {
        if (titleCardView == null || titleCardView.getClass() != card.getTitleViewClass())
        {
            if (titleCardView != null)
                removeView(titleCardView);

            titleCardView = getTitleView(card);

            if (!titleCardView.hasListener())
            {
                titleCardView.setListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        titleCardOnClickListener(v);
                    }
                });
            }
        }
    }

    /**
     * Same rule as createTitleCardView, for the title view that animates out.
     */
    private void createHiddenTitleCardView(DataCardBase card)
    {
        if (hiddenTitleCardView == null || hiddenTitleCardView.getClass() != card.getTitleViewClass())
        {
            if (hiddenTitleCardView != null)
                removeView(hiddenTitleCardView);

            hiddenTitleCardView = getTitleView(card);
        }
    }

    /**
     * Going one level deeper. The tapped child grows into the new title, the old title and the old
     * children slide off to the left, and the new children come in from the right.
     */
    public class ChildAnimationFromRight extends ChildAnimation
    {
        public ChildAnimationFromRight(DataCardBase card, ImprovedViewGroup rootView)
        {
            super(card);

            _viewsToRemove = new ArrayList<ChildCardView>();

            int currentLevel;

            if (_dataCard != null)
                currentLevel = _dataCard.hierarchyLevel;
            else
                currentLevel = -1;

            int goToLevel = card.hierarchyLevel;

            // The outgoing views are only placed when a card is already shown and there are child
            // views to move. On the first call, this part is skipped.
            if (currentLevel > -1)
            {
                if (goToLevel > currentLevel)
                {
                    if (_childContainer.getChildCount() > 0)
                    {
                        AnimatedLayoutParams paramsChild = (AnimatedLayoutParams) rootView.getLayoutParams();

                        // The tapped card's target rectangle is moved from the scrolled container
                        // into this group's coordinates by adding the scroll view top and one
                        // spacing.
                        clickedViewPosition = new Rect(paramsChild.toPosition.left, paramsChild.toPosition.top + _childScrollView.getTop() + _cardSpacing,
                                paramsChild.toPosition.right, paramsChild.toPosition.bottom);

                        createHiddenTitleCardView(_dataCard);

                        AnimatedLayoutParams hiddenTitleCardParams = (AnimatedLayoutParams) hiddenTitleCardView.getLayoutParams();

                        AnimatedLayoutParams titleCardParams = (AnimatedLayoutParams) titleCardView.getLayoutParams();

                        hiddenTitleCardView.textView.setText(titleCardView.textView.getText());

                        hiddenTitleCardView.setBackArrowAlpha(titleCardView.getBackArrowAlpha());

                        // The hidden title starts where the old title sits and ends just past the
                        // left edge, at -(left + width).
                        hiddenTitleCardParams.fromPosition = titleCardParams.toPosition;
                        hiddenTitleCardParams.toPosition = new Rect(-(titleCardParams.toPosition.left + titleCardParams.toPosition.width()),
                                titleCardParams.toPosition.top, titleCardParams.toPosition.width(), titleCardParams.toPosition.bottom);

                        int indexOffset = 1;

                        // When the current card shows a search box, it slides off left too. Each
                        // child then takes one more screen width of offset, so the children trail
                        // behind the search box.
                        if (_dataCard.showSearchView())
                        {
                            AnimatedLayoutParams vParams = (AnimatedLayoutParams) _searchBox.getLayoutParams();

                            Rect newToPosition = new Rect(-(_cardSpacing + _currentWidth), _cardTitleHeight + _cardSpacing * 2,
                                    _currentWidth - _cardSpacing * 2, _searchBoxHeight);

                            vParams.fromPosition = vParams.toPosition;
                            vParams.toPosition = newToPosition;

                            indexOffset++;
                        }

                        int topAdjustment = 0;

                        if (_dataCard != null)
                        {
                            if (card.showSearchView() != _dataCard.showSearchView())
                            {
                                if (!card.showSearchView())
                                    topAdjustment = _searchBoxHeight + _cardSpacing;
                                else
                                    topAdjustment = -(_searchBoxHeight + _cardSpacing);
                            }
                        }

                        int visibleIndex = 0;

                        // Subtracting the current scroll moves the starting tops to where the
                        // cards are now on screen, because applyTransformation resets the scroll
                        // to 0.
                        topAdjustment -= _childScrollView.getScrollY();

                        for (int index = 0; index < _childContainer.displayedChildCount; index++)
                        {
                            ChildCardView v = _childContainer.currentViews.get(index);

                            _viewsToRemove.add(v);

                            AnimatedLayoutParams vParams = (AnimatedLayoutParams) v.getLayoutParams();

                            int childTop = (v.cardSize * (visibleIndex)) + (_cardSpacing * (visibleIndex + 1)) + topAdjustment;
                            int childLeft = (_cardSpacing);
                            int childH = v.cardSize;
                            int childW = _currentWidth - _cardSpacing * 2;

                            // Each outgoing child ends one screen width further left than the one
                            // before. With width 1000, spacing 10 and indexOffset 1, the first
                            // ends at left -1010 and the second at -2010.
                            Rect newToPosition = new Rect(-((_currentWidth * (visibleIndex + indexOffset)) + childLeft), childTop,
                                            childW, childH);

                            // The tapped card jumps straight off screen, because the new title
                            // card animates out of its spot instead.
                            if (v == rootView)
                            {
                                vParams.toPosition = newToPosition;
                                vParams.fromPosition = newToPosition;
                            }
                            else
                            {
                                vParams.fromPosition = vParams.toPosition;
                                vParams.toPosition = newToPosition;
                            }

                            // For a card that was not tapped, fromPosition is the same Rect object
                            // as its old toPosition, so this change also alters that earlier
                            // target.
                            vParams.fromPosition.top += topAdjustment;

                            if (v.dataCard.isVisible())
                                visibleIndex++;
                        }

                        createTitleCardView(card);

                        AnimatedLayoutParams titleCardParams1 = (AnimatedLayoutParams) titleCardView.getLayoutParams();

                        titleCardParams1.toPosition = new Rect(_cardSpacing, _cardSpacing,
                                clickedViewPosition.width(), _cardTitleHeight);

                        // The title starts at the tapped card's rectangle and grows into the title
                        // slot at the top. The top is made scroll-relative for the same reason as
                        // the children.
                        titleCardParams1.fromPosition = clickedViewPosition;

                        titleCardParams1.fromPosition.top -= _childScrollView.getScrollY();

                        titleCardView.textView.setText(card.text);
                    }
                }
            }

            addChildcardsForNewParent(card, CardSetUpDirection.FromRight);

            // Level 0 has no parent, so the back arrow only fades in below the root.
            if (card.hierarchyLevel > 0)
                animateAlphaFromTo(titleCardView, 0, 1);
        }

        public Rect clickedViewPosition;
    }

    /**
     * Going back up one or more levels. The old children slide off to the right, the new title
     * comes in from the left, and the old title drops into the slot of the child it belonged to.
     */
    public class ChildAnimationFromLeft extends ChildAnimation
    {
        public DataCardBase card;

        public ChildAnimationFromLeft(DataCardBase card, ImprovedViewGroup rootView)
        {
            super(card);

            _viewsToRemove = new ArrayList<ChildCardView>();

            int goToLevel = card.hierarchyLevel;

            int indexOffset = 1;

            // The search box slides from its slot to one screen width to the right, and the
            // children leave one width further out.
            if (_dataCard.showSearchView())
            {
                AnimatedLayoutParams vParams = (AnimatedLayoutParams) _searchBox.getLayoutParams();

                vParams.fromPosition = new Rect(_cardSpacing, _cardTitleHeight + _cardSpacing * 2, _currentChildWidth,
                        _searchBoxHeight);

                vParams.toPosition = new Rect(_cardSpacing + _currentWidth, _cardTitleHeight + _cardSpacing * 2, _currentWidth
                        - _cardSpacing * 2, _searchBoxHeight);

                indexOffset++;
            }

            int topAdjustment = 0;

            if (_dataCard != null)
            {
                if (card.showSearchView() != _dataCard.showSearchView())
                {
                    if (_dataCard.showSearchView())
                        topAdjustment = _searchBoxHeight + _cardSpacing;
                    else
                        topAdjustment = -(_searchBoxHeight + _cardSpacing);
                }
            }

            int visibleIndex = 0;

            for (int index = 0; index < _childContainer.displayedChildCount; index++)
            {
                ChildCardView v = _childContainer.currentViews.get(index);

                _viewsToRemove.add(v);

                AnimatedLayoutParams vParams = (AnimatedLayoutParams) v.getLayoutParams();

                Rect tempPosition = vParams.fromPosition;

                vParams.fromPosition = vParams.toPosition;

                vParams.toPosition = tempPosition;

                // Tops are taken from where the cards are now, minus the scroll offset that
                // applyTransformation sets to 0.
                int childTop = (v.cardSize * visibleIndex) + (_cardSpacing * (visibleIndex + 1)) + topAdjustment
                        - _childScrollView.getScrollY();
                int childLeft = (_cardSpacing);
                int childH = v.cardSize;

                vParams.toPosition = new Rect((_currentWidth * (visibleIndex + indexOffset)) + childLeft, childTop,
                        _currentChildWidth, childH);

                vParams.fromPosition = new Rect(childLeft, childTop, _currentChildWidth, childH);

                if (v.dataCard.isVisible())
                    visibleIndex++;
            }

            // The text is read before createTitleCardView, which may swap in a title view of a
            // different class.
            CharSequence tempTitle = titleCardView.textView.getText();

            createTitleCardView(card);

            AnimatedLayoutParams titleCardParams = (AnimatedLayoutParams) titleCardView.getLayoutParams();

            titleCardView.textView.setText(card.text);

            titleCardParams.toPosition = new Rect(_cardSpacing, _cardSpacing,
                    _currentChildWidth, _cardTitleHeight);

            titleCardParams.fromPosition = new Rect(-(_cardSpacing + _currentChildWidth), _cardSpacing,
                    _currentChildWidth, _cardTitleHeight);

            // The hidden title is taken before addChildcardsForNewParent, because
            // setUpChildCardParamsFromLeft gives this same view its path into the matching child
            // slot.
            createHiddenTitleCardView(_dataCard);

            hiddenTitleCardView.textView.setText(tempTitle);

            animateAlphaFromTo(hiddenTitleCardView, 1, 0);

            // When the jump skips levels, no new child belongs to the old title, so the hidden
            // title just slides off to the right.
            if (_dataCard.hierarchyLevel - goToLevel > 1)
            {
                AnimatedLayoutParams hiddenTitleCardViewParams = (AnimatedLayoutParams) hiddenTitleCardView.getLayoutParams();

                hiddenTitleCardViewParams.toPosition = new Rect(_cardSpacing + _currentChildWidth, _cardSpacing,
                        _currentChildWidth, _cardTitleHeight);

                hiddenTitleCardViewParams.fromPosition = new Rect(_cardSpacing, _cardSpacing, _currentChildWidth,
                        _cardTitleHeight);
            }

            if (goToLevel > 0)
                titleCardView.setBackArrowAlpha(1);
            else
                titleCardView.setBackArrowAlpha(0);

            addChildcardsForNewParent(card, CardSetUpDirection.FromLeft);
        }

        /**
         * Shows the child whose slot the hidden title filled and hides the hidden title before the
         * shared cleanup runs.
         */
        @Override
        public void animationEnded()
        {
            if (animatingChild != null)
            {
                animatingChild.setAlpha(1);
                animatingChild = null;
            }

            hiddenTitleCardView.setVisibility(View.INVISIBLE);

            super.animationEnded();
        }
    }

    /**
     * Clipping is turned off on all three levels so that cards placed outside the bounds stay
     * visible while they slide.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
        setClipChildren(false);
        _childContainer.setClipChildren(false);
        _childScrollView.setClipChildren(false);

        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Clipping comes back first, then the finished ChildAnimation returns its views to the
        // pool, and the scroll is reset.
        super.onAnimationEnd(animation);

        setClipChildren(true);
        _childContainer.setClipChildren(true);
        _childScrollView.setClipChildren(true);

        if (animation instanceof ChildAnimation)
        {
            ChildAnimation a = (ChildAnimation) animation;

            a.animationEnded();
        }

        _childScrollView.setScrollY(0);
    }

    public void updateSelection()
    {
        _childContainer.updateSelection();
    }

    /**
     * Places the new children, from startingIndex on, in the column. Each starts further off the
     * left edge, one screen width per index, plus one more when the search box is shown. For
     * example, with width 1000 and spacing 10 and no search box, child 0 starts at -1010 and child
     * 1 at -2010.
     */
    public void setUpChildCardParamsFromLeft(int startingIndex, DataCardBase previousDataCard, int topAdjustment)
    {
        int indexIncrease = 1;

        if (_dataCard.showSearchView())
        {
            int searchTop = _cardTitleHeight + _cardSpacing * 2;

            AnimatedLayoutParams vParams = (AnimatedLayoutParams) _searchBox.getLayoutParams();

            vParams.toPosition = new Rect(_cardSpacing, searchTop, _currentChildWidth,
                    _searchBoxHeight);

            vParams.fromPosition = new Rect(-(_cardSpacing + _currentWidth), searchTop,
                    _currentChildWidth, _searchBoxHeight);

            indexIncrease++;
        }

        for (int i = startingIndex; i < _childContainer.displayedChildCount; i++)
        {
            ChildCardView v = _childContainer.currentViews.get(i);

            int index = i - startingIndex;

            int childTop = (v.cardSize * index) + (_cardSpacing * (index + 1));
            int childLeft = (_cardSpacing);
            int childH = v.cardSize;

            AnimatedLayoutParams vParams = (AnimatedLayoutParams) v.getLayoutParams();

            vParams.toPosition = new Rect(childLeft, childTop, _currentChildWidth, childH);

            vParams.fromPosition = new Rect(-((_currentWidth * (index + indexIncrease)) + childLeft), childTop,
                    _currentChildWidth, childH);

            // The new child that represents the card being left gets the hidden title. The title
            // moves from the title slot to the child's slot, with the scroll view top and
            // topAdjustment added because the title lives in this group and not in the container.
            // The child stays invisible until animationEnded.
            if (previousDataCard == _dataCard.getChild(index))
            {
                AnimatedLayoutParams hiddenTitleCardParams = ((AnimatedLayoutParams) hiddenTitleCardView.getLayoutParams());

                hiddenTitleCardParams.fromPosition = new Rect(_cardSpacing, _cardSpacing,
                        _currentChildWidth, _cardTitleHeight);

                hiddenTitleCardParams.toPosition = new Rect(childLeft,
                        _childScrollView.getTop() + childTop + topAdjustment, _currentChildWidth, childH);

                v.setAlpha(0);

                animatingChild = v;
            }
        }
    }

    /**
     * Mirror of setUpChildCardParamsFromLeft, with the new children starting off the right edge.
     * needMeasure is true only for the placement that onMeasure carries out after it was put off,
     * and it measures each view at its target.
     */
    public void setUpChildCardParamsFromRight(int startingIndex, boolean needMeasure, int topAdjustment)
    {
        int indexIncrease = 1;

        if (_dataCard.showSearchView())
        {
            int searchTop = _cardTitleHeight + _cardSpacing * 2;

            AnimatedLayoutParams vParams = (AnimatedLayoutParams) _searchBox.getLayoutParams();

            vParams.toPosition = new Rect(_cardSpacing, searchTop, _currentChildWidth,
                    _searchBoxHeight);

            vParams.fromPosition = new Rect(_cardSpacing + _currentWidth, searchTop,
                    _currentChildWidth, _searchBoxHeight);

            indexIncrease++;
        }

        for (int i = startingIndex; i < _childContainer.displayedChildCount; i++)
        {
            ChildCardView v = _childContainer.currentViews.get(i);

            int index = i - startingIndex;

            int childTop = (v.cardSize * index) + (_cardSpacing * (index + 1));
            int childLeft = (_cardSpacing);
            int childH = v.cardSize;

            AnimatedLayoutParams vParams = (AnimatedLayoutParams) v.getLayoutParams();

            vParams.toPosition = new Rect(childLeft, childTop + topAdjustment, _currentChildWidth, childH);

            vParams.fromPosition = new Rect((_currentWidth * (index + indexIncrease)) + childLeft,
                    childTop + topAdjustment, _currentChildWidth, childH);

            if (needMeasure)
                measureView(v, vParams.toPosition.left, vParams.toPosition.top, vParams.toPosition.right,
                        vParams.toPosition.bottom);
        }
    }

    /**
     * Works out the vertical bands. The title takes title height plus two spacings, 120 at density
     * 2. A shown search box adds its height plus one spacing, making 240. The scroll view fills
     * the rest of the height.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int offset = 0;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        // The title's rectangle is set once, on the first measure after the title exists. Later
        // changes come only from the animations.
        if (initTitle && titleCardView != null)
        {
            initTitle = false;

            int w = width - (_cardSpacing * 2);

            AnimatedLayoutParams params = (AnimatedLayoutParams) titleCardView.getLayoutParams();
            params.toPosition = new Rect(_cardSpacing, _cardSpacing, w, _cardTitleHeight);
            params.fromPosition = new Rect(_cardSpacing, _cardSpacing, w, _cardTitleHeight);
        }

        offset = _cardTitleHeight + _cardSpacing * 2;

        _currentWidth = width;
        _currentChildWidth = _currentWidth - (_cardSpacing * 2);
        _childContainer.contentWidth = width;

        if (_dataCard != null && _dataCard.showSearchView())
        {
            measureView(_searchBox, 0, offset, width, _searchBoxHeight);
            offset += _searchBoxHeight + _cardSpacing;
        }
        else
        {
            // A card without search still gets its search box measured, at zero size.
            measureView(_searchBox, 0, offset, 0, 0);
        }

        // Only a FromRight request is applied here. The record is cleared in either case, so it
        // runs at most once.
        if (setUpChildCardsProperties != null)
        {
            if (setUpChildCardsProperties.direction == CardSetUpDirection.FromRight)
                setUpChildCardParamsFromRight(0, true, 0);

            setUpChildCardsProperties = null;
        }

        _currentHeight = height;
        _childAreaHeight = height - offset;

        measureView(_childScrollView, 0, offset, width, _childAreaHeight);

        if (titleCardView != null)
            updateAnimatedPosition(titleCardView);
    }

    /**
     * Scrolling container of child card views. currentViews holds the shown views in order, and
     * displayedChildCount always matches its size. Released views move to _availableViews, keyed
     * by class, and stay attached as children, so getChildCount also counts pooled views.
     */
    public class ChildContainer extends AnimationViewGroup
    {
        public int contentHeight;
        public int contentWidth;

        public int displayedChildCount = 0;
        public ArrayList<ChildCardView> currentViews;

        Hashtable<Class, ArrayList<ChildCardView>> _availableViews;
        CardViewGroup _cardViewGroup;

        public ChildContainer(Context context, CardViewGroup cardViewGroup)
        {
            super(context);
            _cardViewGroup = cardViewGroup;
            currentViews = new ArrayList<ChildCardView>();
            _availableViews = new Hashtable<Class, ArrayList<ChildCardView>>();
        }

        /**
         * Looks up the pool by the card's view class, but removeView files a view under its
         * runtime class, so reuse depends on the two matching.
         */
        public ChildCardView getView(DataCardBase card)
        {
            ChildCardView view = null;

            Class c = card.getViewClass();

            if (_availableViews.containsKey(c))
            {
                ArrayList<ChildCardView> views = _availableViews.get(c);

                if (views != null && views.size() > 0)
                {
                    view = views.remove(0);

                    addViewToCurrent(view);
                }
            }

            if (view == null)
                view = createNewView(card);

            return view;
        }

        /**
         * Pooled views are themed too, so a view taken from the pool later already has the current
         * theme.
         */
        public void setTheme(DashboardTheme theme)
        {
            for (ChildCardView child : currentViews)
            {
                child.setTheme(theme);
            }

            for (ArrayList<ChildCardView> list : _availableViews.values())
            {
                for (ChildCardView child : list)
                {
                    child.setTheme(theme);
                }
            }
        }

        private ChildCardView createNewView(DataCardBase card)
        {
            ChildCardView v = card.createView(getContext(), _cardViewGroup);

            addViewToCurrent(v);

            return v;
        }

        private void addViewToCurrent(ChildCardView v)
        {
            displayedChildCount++;

            currentViews.add(v);

            // A pooled view is still attached, so it is only added the first time.
            if (v.getParent() == null)
                addView(v);
        }

        private void addViewToAvailable(Class c, ChildCardView v)
        {
            if (!_availableViews.containsKey(c))
            {
                _availableViews.put(c, new ArrayList<ChildCardView>());
            }

            _availableViews.get(c).add(v);
        }

        /**
         * Parks the view with an empty rectangle and makes it visible again, so that a card hidden
         * by search is not reused while hidden.
         */
        public void removeView(ChildCardView v)
        {
            v.setVisibility(View.VISIBLE);

            AnimatedLayoutParams params = (AnimatedLayoutParams) v.getLayoutParams();
            params.fromPosition = params.toPosition = new Rect();

            Class c = v.getClass();

            if (currentViews.contains(v))
            {
                displayedChildCount--;
                currentViews.remove(v);
            }

            addViewToAvailable(c, v);
        }

        /**
         * Always takes the first entry; each removeView call shrinks displayedChildCount, which
         * ends the loop.
         */
        public void removeAllCurrentViews()
        {
            while (displayedChildCount != 0)
            {
                ChildCardView v = currentViews.get(0);
                removeView(v);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // The size comes from contentWidth and contentHeight, which CardViewGroup sets, and
            // not from the measure specs. This lets the ScrollView scroll over the full stack.
            setMeasuredDimension(contentWidth, contentHeight);

            updatePositions();
        }

        public void updateSelection()
        {
            int count = getChildCount();

            for (int i = 0; i < count; i++)
            {
                // Every child is cast, pooled ones included, so only ChildCardView instances may
                // be added to this container.
                ChildCardView child = (ChildCardView) getChildAt(i);

                child.updateSelected();
            }
        }

        /**
         * Moves every child, pooled ones included, to its place for the current
         * currentAnimationTiming.
         */
        public void updatePositions()
        {
            int count = getChildCount();

            for (int i = 0; i < count; i++)
            {
                View child = getChildAt(i);

                updateAnimatedPosition(child);
            }
        }

        public void layoutChildren()
        {
            int count = getChildCount();

            for (int i = 0; i < count; i++)
            {
                View child = getChildAt(i);

                layoutView(child);
            }
        }
    }
}
