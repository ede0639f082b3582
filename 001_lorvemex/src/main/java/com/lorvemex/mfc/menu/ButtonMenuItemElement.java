/*
 * Adapts a button page element so it can be used as a menu item. The class extends the menu-item
 * base type, and most accessors forward to one ButtonElement delegate that holds label, event,
 * styling, fonts, images, focus, tooltips, triggers and free-form properties. Element id and
 * parent menu come from the inherited menu-item state. The page parent and the effective template
 * constraints are kept in local fields. For XML, JAXB writes only the delegate as a nested button
 * element, and afterUnmarshal restores the parent link on reading.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.ReflectionException;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.coreUI.pageDefinition.ButtonElement;
import com.lorvemex.coreUI.pageDefinition.EffectiveElementTemplateConstraints;
import com.lorvemex.coreUI.pageDefinition.IButtonElement;
import com.lorvemex.coreUI.pageDefinition.IElementPadding;
import com.lorvemex.coreUI.pageDefinition.IElementTemplateConstraints;
import com.lorvemex.coreUI.pageDefinition.IMessage;
import com.lorvemex.coreUI.pageDefinition.IPageElementConstraint;
import com.lorvemex.coreUI.pageDefinition.IPageElementList;
import com.lorvemex.coreUI.pageDefinition.IPageElementParent;
import com.lorvemex.coreUI.pageDefinition.IPageElementPath;
import com.lorvemex.coreUI.pageDefinition.IScrollBarElement;
import com.lorvemex.coreUI.pageDefinition.ITextElementEvents;
import com.lorvemex.coreUI.pageDefinition.Style;
import com.lorvemex.coreUI.pageDefinition.TextTransform;
import com.lorvemex.coreUI.print.Alignment;
import com.lorvemex.coreUI.print.template.formatters.IFormatter;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * FIELD access makes JAXB bind fields directly, so none of the forwarding getters below take part
 * in XML. The only mapped field is delegate, because the others are static or marked transient.
 * JAXB requires propOrder to name every mapped field, so any new persistent field must be added
 * there too or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ButtonMenuItemElement", propOrder = { "delegate" }, namespace = "http://www.retail-platform.example/retail")
@XmlRootElement(name = ButtonMenuItemElement.ENTITY_NAME, namespace = "http://www.retail-platform.example/retail")
public class ButtonMenuItemElement extends ButtonMenuItem implements
                                                          IButtonMenuItem,
                                                          IButtonElement
{
   private static final long                          serialVersionUID            = 1L;

   // Used both as the XML root element name and inside ENTITY_QNAME, so changing it here keeps
   // both in step.
   public static final String                         ENTITY_NAME                 = "buttonMenuItemElement";
   // Repeats the namespace literal from the annotations above. The prefix given here is only a
   // suggested prefix for the qualified name and does not change matching.
   public static final QName                          ENTITY_QNAME                = new QName( "http://www.retail-platform.example/retail", ENTITY_NAME,
                                                                                                               "retail" );

   // Link to the enclosing page element list. It is never serialized and is not stored in the
   // delegate. It stays null until setParent or the afterUnmarshal callback assigns it.
   @XmlTransient
   private IPageElementParent<?>                      parent;

   // Bound to this exact instance when the object is built. A copy made by clone must get its own
   // instance, or its effective constraints would still point at the original.
   @XmlTransient
   private IElementTemplateConstraints                effectiveTemplateConstraints = new EffectiveElementTemplateConstraints( this );

   // The field is typed as an interface, so the type attribute tells JAXB to create a
   // ButtonElement when it reads a button child. The initializer gives each new instance its own
   // delegate, so the forwarding methods have a target from construction on.
   @XmlElement(name = "button", type = ButtonElement.class)
   private IButtonElement                             delegate                    = new ButtonElement();

   // Static, so JAXB field access ignores it and it is never written to XML.
   private static final Logger                        log                         = Logger
                                                                                          .getLogger( ButtonMenuItemElement.class );

   /**
    * Default constructor.
    */
   public ButtonMenuItemElement()
   {
   }

   /**
    * Creates a button menu item element by copying the properties of the
    * given menu item onto this object.
    *
    * @param item
    */
   public ButtonMenuItemElement( IButtonMenuItem item ) throws CloneNotSupportedException
   {
      // Field initializers have already run when this body starts, so the copy lands on an object
      // that already has a fresh delegate and bound effective constraints.
      try
      {
         ReflectionFunctions.cloneObject( item, this );
         // The parent menu is set separately after the reflective copy. If the copy throws, this
         // line is never reached and the half-filled object is abandoned.
         this.setParentMenu( item.getParentMenu() );
	  }
      catch (ReflectionException ex)
      {
    	  // The full exception is logged here because the thrown CloneNotSupportedException
    	  // carries only the text of ex.toString() and does not keep the original as its cause.
    	  log.log( 1000, "Exception while cloning object", ex );
         throw new CloneNotSupportedException("Underlying exception occurred attempting to clone onto this object: " +  ex.toString() );
      }
      catch ( PropertyValidationException ex)
      {
          // Validation failures raised while the copied properties are applied get the same
          // treatment: they are logged, then rethrown as CloneNotSupportedException.
          log.log( 1000, "Exception while cloning object", ex );
          throw new CloneNotSupportedException("Underlying exception occurred attempting to clone onto this object: " +  ex.toString() );
      }
   }

   @Override
   public QName getEntityQName()
   {
      // Returns the same qualified name as the XmlRootElement annotation, built from ENTITY_NAME.
      return ENTITY_QNAME;
   }

   @Override
   public void setLabel( String label ) throws PropertyValidationException
   {
      // Any PropertyValidationException from the delegate passes through unchanged to the caller.
      this.delegate.setLabel( label);
   }

   @Override
   public String getLabel()
   {
      return delegate.getLabel( );
   }

   @Override
   public void setLabelPrefix( String labelPrefix )
   {
      // The prefix is stored in the delegate apart from the label. Unlike setLabel, this setter
      // declares no checked exception.
      this.delegate.setLabelPrefix( labelPrefix);
   }

   @Override
   public String getLabelPrefix()
   {
      return delegate.getLabelPrefix();
   }

   @Override
   public void setLabelPostfix( String labelPostfix)
   {
      this.delegate.setLabelPostfix(labelPostfix);
   }

   @Override
   public String getLabelPostfix()
   {
      return delegate.getLabelPostfix();
   }


   @Override
   public String getEvent()
   {
      // Event and value share one slot in the delegate. After setEvent("X"), getValue() returns
      // "X", and a later setValue overwrites the event.
      return delegate.getValue();
   }

   @Override
   public void setEvent( String event ) throws PropertyValidationException
   {
      // Writes the delegate value, the same slot that setValue writes.
      delegate.setValue( event );
   }

   @Override
   public String getElementType()
   {
      return delegate.getElementType();
   }

   @Override
   public String getValue()
   {
      // Reads the same delegate slot as getEvent.
      return delegate.getValue();
   }

   @Override
   public void setValue( String value ) throws PropertyValidationException
   {
      // Replaces whatever event was set through setEvent, because both setters write the delegate
      // value.
      delegate.setValue( value );
   }

   @Override
   public List<IMessage> getMessages()
   {
      return delegate.getMessages();
   }

   @Override
   public void addMessage( IMessage message )
   {
      delegate.addMessage( message );
   }

   @Override
   public void setMessages( List<IMessage> messages ) throws PropertyValidationException
   {
      delegate.setMessages( messages );
   }

   @Override
   public boolean hasMessages()
   {
      return delegate.hasMessages();
   }

   @Override
   public void addStyle( String style ) throws PropertyValidationException
   {
      // Adding a style and replacing it with setStyle both act on the delegate's style state.
      delegate.addStyle( style );
   }

   @Override
   public String getColour()
   {
      return delegate.getColour();
   }

   @Override
   public IPageElementConstraint getConstraint()
   {
      return delegate.getConstraint();
   }

   public String getId()
   {
      // The id is not taken from the delegate. It comes from the inherited element id, so getId
      // and setId round-trip through the base class.
      return getElementId();
   }

   @Override
   public String getStyle()
   {
      return delegate.getStyle();
   }

   @Override
   public String getType()
   {
      return delegate.getType();
   }

   @Override
   public void setType( String type ) throws PropertyValidationException
   {
      delegate.setType( type );
   }

   @Override
   public boolean isVisible()
   {
      // Visibility and the separate force-hidden flag both come from the delegate.
      return delegate.isVisible();
   }

   @Override
   public void setForceHidden( Boolean forceHidden )
   {
      delegate.setForceHidden( forceHidden );
   }

   @Override
   public Boolean getForceHidden()
   {
      // A boxed Boolean, so a null stored through setForceHidden is passed back as null.
      return delegate.getForceHidden();
   }

   @Override
   public void setColour( String colour ) throws PropertyValidationException
   {
      delegate.setColour( colour );
   }

   @Override
   public void setConstraint( IPageElementConstraint constraint )
   {
      delegate.setConstraint( constraint );
   }

   public void setId( String id ) throws PropertyValidationException
   {
      // Stores the id in the inherited element id, the same value getId reads.
      setElementId( id );
   }

   @Override
   public void setStyle( String style ) throws PropertyValidationException
   {
      delegate.setStyle( style );
   }

   @Override
   public void setVisible( boolean visible )
   {
      delegate.setVisible( visible );
   }

   @Override
   public boolean isEnabled()
   {
      return delegate.isEnabled();
   }

   @Override
   public void setEnabled( boolean enabled ) throws PropertyValidationException
   {
      delegate.setEnabled( enabled );
   }

   @Override
   public IElementTemplateConstraints getTemplateConstraints()
   {
      // Returns the raw constraints held by the delegate, not the effective wrapper kept by this
      // element.
      return delegate.getTemplateConstraints();
   }

   @Override
   public void setTemplateConstraints( IElementTemplateConstraints constraints )
   {
      delegate.setTemplateConstraints( constraints );
   }

   public IElementTemplateConstraints getEffectiveTemplateConstraints()
   {
      // Returns the wrapper created at construction or in clone. setTemplateConstraints never
      // replaces it, because that call only changes the delegate.
      return this.effectiveTemplateConstraints;
   }

   public IPageElementParent<?> getParent()
   {
      // Null until assigned by setParent or afterUnmarshal.
      return this.parent;
   }

   public void setParent( IPageElementParent<?> parent )
   {
      this.parent = parent;
   }

   @Override
   public String getBackgroundColour()
   {
      return delegate.getBackgroundColour();
   }

   @Override
   public void setBackgroundColour( String colour )
   {
      delegate.setBackgroundColour( colour );
   }

   @Override
   public boolean getSkipPageValidation()
   {
      return delegate.getSkipPageValidation();
   }

   @Override
   public void setSkipPageValidation( boolean skipPageValidation )
   {
      delegate.setSkipPageValidation( skipPageValidation );
   }

   @Override
   public Font getFont()
   {
      // The font here and the cached font are separate slots in the delegate. This getter does not
      // read the cache.
      return delegate.getFont();
   }

   @Override
   public void setCachedFont( Font font )
   {
      // Fills only the delegate's cached-font slot and leaves the font set through setFont
      // untouched.
      delegate.setCachedFont( font );
   }

   @Override
   public Font getCachedFont()
   {
      return delegate.getCachedFont();
   }

   @Override
   public String getFontName()
   {
      return delegate.getFontName();
   }

   @Override
   public String getFontSize()
   {
      return delegate.getFontSize();
   }

   @Override
   public Set<Style> getFontStyle()
   {
      return delegate.getFontStyle();
   }

   @Override
   public void setFont( Font font )
   {
      delegate.setFont( font );
   }

   @Override
   public void setFontName( String fontName ) throws PropertyValidationException
   {
      delegate.setFontName( fontName);
   }

   @Override
   public void setFontSize( String fontSize ) throws PropertyValidationException
   {
      delegate.setFontSize( fontSize);
   }

   @Override
   public void setFontStyle( Set<Style> fontStyle ) throws PropertyValidationException
   {
      delegate.setFontStyle( fontStyle);
   }

   @Override
   public String getBackgroundImageURL()
   {
      return delegate.getBackgroundImageURL();
   }

   @Override
   public boolean getTransparentBackground()
   {
      return delegate.getTransparentBackground();
   }

   @Override
   public void setBackgroundImageURL( String imageURL) throws PropertyValidationException
   {
      delegate.setBackgroundImageURL( imageURL );
   }

   @Override
   public void setTransparentBackground( boolean transparent )
            throws PropertyValidationException
   {
      delegate.setTransparentBackground( transparent );
   }

   @Override
   public List<IFormatter> getFormatters()
   {
      // The list comes straight from the delegate, so addFormatter and setFormatters change what
      // later calls return.
      return delegate.getFormatters();
   }

   @Override
   public void addFormatter( IFormatter formatter )
   {
      delegate.addFormatter( formatter );
   }

   @Override
   public void setFormatters( List<IFormatter> formatters )
   {
      delegate.setFormatters( formatters );
   }

   @Override
   public boolean hasFormatter()
   {
      return delegate.hasFormatter();
   }

   @Override
   public void setImageURL( String imageUrl ) throws PropertyValidationException
   {
      // The normal, pressed, disabled and hover image URLs are four separate delegate properties.
      // Setting one leaves the others as they were.
      delegate.setImageURL( imageUrl );
   }

   @Override
   public String getImageURL()
   {
      return delegate.getImageURL();
   }

   @Override
   public String getPressedImageURL()
   {
      return delegate.getPressedImageURL();
   }

   @Override
   public void setPressedImageURL( String imageUrl ) throws PropertyValidationException
   {
      delegate.setPressedImageURL( imageUrl );
   }

   @Override
   public String getDisabledImageURL()
   {
      return delegate.getDisabledImageURL();
   }

   @Override
   public void setDisabledImageURL( String imageUrl ) throws PropertyValidationException
   {
      delegate.setDisabledImageURL( imageUrl );
   }

   @Override
   public String getDisabledColour()
   {
      return delegate.getDisabledColour();
   }

   @Override
   public void setDisabledColour( String colour ) throws PropertyValidationException
   {
      delegate.setDisabledColour( colour );
   }

   @Override
   public String getHoverImageURL()
   {
      return delegate.getHoverImageURL();
   }

   @Override
   public void setHoverImageURL( String imageUrl ) throws PropertyValidationException
   {
      delegate.setHoverImageURL( imageUrl );
   }

   @Override
   public String getIconImageStyle()
   {
      return delegate.getIconImageStyle();
   }

   @Override
   public void setIconImageStyle( String imageStyle ) throws PropertyValidationException
   {
      delegate.setIconImageStyle( imageStyle);
   }

   @Override
   public Alignment getHorizontalAlignment()
   {
      return delegate.getHorizontalAlignment();
   }

   @Override
   public void setHorizontalAlignment( Alignment alignment )
   {
      delegate.setHorizontalAlignment( alignment);
   }

   @Override
   public Alignment getVerticalAlignment()
   {
      return delegate.getVerticalAlignment();
   }

   @Override
   public void setVerticalAlignment( Alignment alignment )
   {
      delegate.setVerticalAlignment( alignment);
   }

   @Override
   public void setSensitive( boolean sensitive )
   {
      delegate.setSensitive( sensitive );
   }

   @Override
   public boolean isSensitive()
   {
      return delegate.isSensitive();
   }

   @Override
   public void setClassname( String classname )
   {
      delegate.setClassname( classname );
   }

   @Override
   public String getClassname()
   {
      return delegate.getClassname();
   }

   @Override
   public String getBorderColour()
   {
      return delegate.getBorderColour();
   }

   @Override
   public int getBorderSize()
   {
      // A primitive int, so an unset border size reaches callers as whatever number the delegate
      // holds and never as null.
      return delegate.getBorderSize();
   }

   @Override
   public String getBorderStyle()
   {
      return delegate.getBorderStyle();
   }

   @Override
   public Color getJavaBorderColour()
   {
      // The Java Color form and the string colour are both forwarded. Any link between the two is
      // kept by the delegate, not here.
      return delegate.getJavaBorderColour();
   }

   @Override
   public void setBorderColour( String colour) throws PropertyValidationException
   {
      delegate.setBorderColour( colour );
   }

   @Override
   public void setBorderSize( int borderSize)
   {
      delegate.setBorderSize( borderSize);
   }

   @Override
   public void setBorderStyle( String borderStyle ) throws PropertyValidationException
   {
      delegate.setBorderStyle( borderStyle);
   }

   @Override
   public void setJavaBorderColour( Color colour )
   {
      delegate.setJavaBorderColour( colour );
   }

   @Override
   public IPageElementPath getPath()
   {
      // The path is whatever the delegate computes. This element's own parent field is not passed
      // to the delegate here.
      return delegate.getPath();
   }

   @Override
   public void addUpdateTrigger( String triggerElementId )
   {
      // Update triggers are element ids held in the delegate's set. removeUpdateTrigger and
      // setUpdateTriggers act on the same collection.
      delegate.addUpdateTrigger( triggerElementId );
   }

   @Override
   public Set<String> getUpdateTriggers()
   {
      return delegate.getUpdateTriggers();
   }

   @Override
   public boolean hasUpdateTriggers()
   {
      return delegate.hasUpdateTriggers();
   }

   @Override
   public void removeUpdateTrigger( String triggerElementId )
   {
      delegate.removeUpdateTrigger( triggerElementId );
   }

   @Override
   public void setUpdateTriggers( Set<String> updateTriggers )
   {
      delegate.setUpdateTriggers( updateTriggers );
   }

   @Override
   public boolean getServerSideTriggerUpdate()
   {
      return delegate.getServerSideTriggerUpdate();
   }

   @Override
   public void setServerSideTriggerUpdate( boolean serverTriggerUpdate )
   {
      delegate.setServerSideTriggerUpdate( serverTriggerUpdate );
   }

   @Override
   public String getStyleClass()
   {
      return delegate.getStyleClass();
   }

   @Override
   public void setStyleClass( String styleClass) throws PropertyValidationException
   {
      delegate.setStyleClass( styleClass);
   }

   @Override
   public String getButtonType()
   {
      return delegate.getButtonType();
   }

   @Override
   public void setButtonType( String buttonType )
   {
      delegate.setButtonType( buttonType );
   }

   @Override
   public boolean getAllowFocus()
   {
      return delegate.getAllowFocus();
   }

   @Override
   public int getFocusOrder()
   {
      // The numeric focus order and the focus-order expression are separate delegate values. The
      // expression setter does not change this number here.
      return delegate.getFocusOrder();
   }

   @Override
   public void setFocusOrderExpression( String focusOrderExpression )
   {
      delegate.setFocusOrderExpression( focusOrderExpression);
   }

   @Override
   public String getFocusOrderExpression()
   {
      return delegate.getFocusOrderExpression();
   }

   @Override
   public void setAllowFocus( boolean allowFocus )
   {
      delegate.setAllowFocus( allowFocus );
   }

   @Override
   public void setFocusOrder( int focusOrder )
   {
      delegate.setFocusOrder( focusOrder);
   }

   @Override
   public String getConfirmationMessage()
   {
      return delegate.getConfirmationMessage();
   }

   @Override
   public void setConfirmationMessage( String confirmationMessage )
   {
      delegate.setConfirmationMessage( confirmationMessage);
   }

   @Override
   public void setAllowWrap( boolean allowWrap )
   {
      delegate.setAllowWrap( allowWrap );
   }

   @Override
   public boolean getAllowWrap()
   {
      return delegate.getAllowWrap();
   }

   @Override
   public ITextElementEvents getTextElementEvents()
   {
      return delegate.getTextElementEvents();
   }

   @Override
   public void setTextElementEvents( ITextElementEvents textElementEvents )
   {
      delegate.setTextElementEvents( textElementEvents);
   }

   @Override
   public boolean getAdjustImagesToSize()
   {
      return delegate.getAdjustImagesToSize();
   }

   @Override
   public void setAdjustImagesToSize( boolean adjust )
   {
      delegate.setAdjustImagesToSize( adjust );
   }

   @Override
   public String getDescription()
   {
      return delegate.getDescription();
   }

   @Override
   public String getDescriptionMessageId()
   {
      return delegate.getDescriptionMessageId();
   }

   @Override
   public void setDescription( String description )
   {
      delegate.setDescription( description );
   }

   @Override
   public void setDescriptionMessageId( String descriptionMessageId )
   {
      delegate.setDescriptionMessageId( descriptionMessageId );
   }

   @Override
   public void setTooltip( String tooltip)
   {
      delegate.setTooltip( tooltip);
   }

   @Override
   public String getTooltip()
   {
      return delegate.getTooltip();
   }

   @Override
   public void setTooltipMessageBase( String tooltipMessageBase )
   {
      delegate.setTooltipMessageBase( tooltipMessageBase );
   }

   @Override
   public String getTooltipMessageBase()
   {
      return delegate.getTooltipMessageBase();
   }

   @Override
   public void setTooltipMessageId( String tooltipMessageId )
   {
      delegate.setTooltipMessageId( tooltipMessageId );
   }

   @Override
   public String getTooltipMessageId()
   {
      return delegate.getTooltipMessageId();
   }

   @Override
   public void setRendered( boolean rendered )
   {
      // The rendered flag and the rendered expression are kept apart in the delegate, the same
      // pattern as focus order and line height.
      delegate.setRendered( rendered );
   }

   @Override
   public boolean isRendered()
   {
      return delegate.isRendered();
   }

   @Override
   public void setRenderedExpression( String expression)
   {
      delegate.setRenderedExpression( expression);
   }

   @Override
   public String getRenderedExpression()
   {
      return delegate.getRenderedExpression();
   }

   @Override
   public void setElementPadding( IElementPadding elementPadding )
   {
      delegate.setElementPadding( elementPadding);
   }

   @Override
   public IElementPadding getElementPadding()
   {
      return delegate.getElementPadding();
   }

   @Override
   public void clearProperties()
   {
      // Properties are free-form string pairs stored in the delegate. Clearing them does not touch
      // the typed properties above.
      delegate.clearProperties();
   }

   @Override
   public String getProperty( String key )
   {
      return delegate.getProperty( key );
   }

   @Override
   public String[] getPropertyNames()
   {
      return delegate.getPropertyNames();
   }

   @Override
   public void setProperties( Map<String, String> map )
   {
      delegate.setProperties( map);
   }

   // Declared final, so subclasses can override the other property methods but not this
   // single-entry setter.
   @Override
   public final void setProperty( String key, String value )
   {
      delegate.setProperty( key, value);
   }

   /**
    * @see java.lang.Object#clone()
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // The superclass copy fills the inherited state. The two fields below are then replaced so
      // the copy shares no mutable delegate or constraints wrapper with the original.
      ButtonMenuItemElement clonedElement = ( ButtonMenuItemElement ) super
               .clone();

      if ( clonedElement != null )
      {
         // Gives the copy its own delegate. Without this, changing the copy's label or style would
         // also change the original.
         clonedElement.delegate = (IButtonElement)delegate.clone();
         // The wrapper is rebuilt around the copy, so the copy's effective constraints refer to
         // the copy rather than the source object.
         clonedElement.effectiveTemplateConstraints = new EffectiveElementTemplateConstraints( clonedElement );
      }

      return clonedElement;
   }

   @Override
   public TextTransform getTextTransform()
   {
      return delegate.getTextTransform();
   }

   @Override
   public void setTextTransform( TextTransform textTransform)
   {
      delegate.setTextTransform( textTransform);
   }

   @Override
   public void setVerticalScrollBar( IScrollBarElement verticalScrollBar )
   {
      delegate.setVerticalScrollBar( verticalScrollBar);
   }

   @Override
   public IScrollBarElement getVerticalScrollBar()
   {
      return delegate.getVerticalScrollBar();
   }

   @Override
   public void setHorizontalScrollBar( IScrollBarElement horizontalScrollBar )
   {
      delegate.setHorizontalScrollBar( horizontalScrollBar);
   }

   @Override
   public IScrollBarElement getHorizontalScrollBar()
   {
      return delegate.getHorizontalScrollBar();
   }

   /*
    * JAXB callback: links this element to the page element list that
    * contains it.
    */
   public void afterUnmarshal( Unmarshaller unmarshaller, Object parent )
   {
      // JAXB calls this method after it has filled the element and passes the object that encloses
      // it in the XML. The link is set only when that object is an IPageElementList; for any other
      // enclosing object the parent field keeps its previous value.
      if ( parent instanceof IPageElementList )
      {
         this.parent = ( IPageElementParent<?> ) ( IPageElementList ) parent;
      }
   }

   @Override
   public int getLineHeight()
   {
      // The line height number and the line height expression are separate delegate values, each
      // read and written independently.
      return delegate.getLineHeight();
   }

   @Override
   public void setLineHeight( int lineHeight )
   {
      delegate.setLineHeight( lineHeight);
   }

   @Override
   public String getLineHeightExpression()
   {
      return delegate.getLineHeightExpression();
   }

   @Override
   public void setLineHeightExpression( String lineHeightExpression)
   {
      delegate.setLineHeightExpression( lineHeightExpression);
   }

   @Override
   public void setSelectedBorderColour( String selectedBorderColour) throws PropertyValidationException
   {
      delegate.setSelectedBorderColour( selectedBorderColour);
   }

   @Override
   public String getSelectedBorderColour()
   {
      return delegate.getSelectedBorderColour();
   }

   @Override
   public void setJavaSelectedBorderColour( Color javaSelectedBorderColour) throws PropertyValidationException
   {
      delegate.setJavaSelectedBorderColour( javaSelectedBorderColour);
   }

   @Override
   public Color getJavaSelectedBorderColour()
   {
      return delegate.getJavaSelectedBorderColour();
   }

   @Override
   public void setDisplayFunctionKeyLabels( boolean displayFunctionKeyLabels)
   {
      delegate.setDisplayFunctionKeyLabels( displayFunctionKeyLabels);
   }

   @Override
   public boolean getDisplayFunctionKeyLabels()
   {
      return delegate.getDisplayFunctionKeyLabels();
   }

   @Override
   public void setDisplayFunctionKeyLabelsExpression( String displayFunctionKeyLabelsExpression)
   {
      delegate.setDisplayFunctionKeyLabelsExpression( displayFunctionKeyLabelsExpression );
   }

   @Override
   public String getDisplayFunctionKeyLabelsExpression()
   {
      return delegate.getDisplayFunctionKeyLabelsExpression();
   }

   @Override
   public Alignment getImageHorizontalAlignment()
   {
      return delegate.getImageHorizontalAlignment();
   }

   @Override
   public void setImageHorizontalAlignment( Alignment imageHorizontalAlignment)
   {
      delegate.setImageHorizontalAlignment( imageHorizontalAlignment);
   }

   @Override
   public Alignment getImageVerticalAlignment()
   {
      return delegate.getImageVerticalAlignment();
   }

   @Override
   public void setImageVerticalAlignment( Alignment imageVerticalAlignment)
   {
      delegate.setImageVerticalAlignment( imageVerticalAlignment);
   }

   @Override
   public IElementPadding getImagePadding()
   {
      return delegate.getImagePadding();
   }

   @Override
   public void setImagePadding( IElementPadding imagePadding)
   {
      delegate.setImagePadding( imagePadding);
   }

   @Override
   public Integer getImageWidth()
   {
      // A boxed Integer, so null can be stored and returned, as with the image height.
      return delegate.getImageWidth();
   }

   @Override
   public void setImageWidth( Integer imageWidth)
   {
      delegate.setImageWidth( imageWidth);
   }

   @Override
   public Integer getImageHeight()
   {
      return delegate.getImageHeight();
   }

   @Override
   public void setImageHeight( Integer imageHeight)
   {
      delegate.setImageHeight( imageHeight);
   }

}
