package com.lorvemex.mfc.menu;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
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
 * A menu folder item that is also a page button element. Nearly every IButtonElement member
 * forwards to the wrapped delegate button, so label, style, images, fonts, focus, update triggers
 * and properties are all stored there. Only the element id (kept in the inherited elementId), the
 * page parent and the effective template constraints are held on this object. A member added to
 * IButtonElement needs a forwarding method here so that its state also lives in the delegate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ButtonMenuFolderItemElement", propOrder = { "delegate" }, namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name="buttonMenuFolderItemElement", namespace = "http://www.lorvemex.com/retail")
public class ButtonMenuFolderItemElement extends ButtonMenuFolderItem implements IButtonMenuFolderItem, IButtonElement
{
   private static final long serialVersionUID = 1L;
   
   /**
    * The name of this implementation of IButtonElement entity.
    */
   public static final String ENTITY_NAME = "buttonMenuFolderItemElement";
   
   /**
    * The QName for this implementation of IButtonElement entity.
    */
   public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "buttonMenuFolderItemElement", "retail");
   
   /**
    * Parent of this menu item.
    */
   @XmlTransient
   private IPageElementParent<?> parent;
   
   /**
    * EffectiveTemplateConstraints so theoretically something can set the template constraints of a menu element
    */
   @XmlTransient
   private IElementTemplateConstraints effectiveTemplateConstraints = new EffectiveElementTemplateConstraints(this);
   
   /**
    * Underlying Button
    */
   @XmlElement(name = "button", type = ButtonElement.class)
   private IButtonElement delegate = new ButtonElement();

   private final static Logger logger = Logger.getLogger(ButtonMenuFolderItemElement.class);
   
   /**
    * JAXB no-args constructor
    */
   public ButtonMenuFolderItemElement()
   {
   }

   /**
    * Clone constructor
    *
    * @param item An item to clone
    * @throws CloneNotSupportedException thrown if a reflection exception occurs during cloning
    */
   public ButtonMenuFolderItemElement(IMenuFolderItem item) throws CloneNotSupportedException
   {
      super();
      try
      {
         // Copies the properties of item onto this object by reflection. The parent menu is then
         // set explicitly from item, so this object ends up with item's parent menu whatever the
         // reflective copy wrote.
         ReflectionFunctions.cloneObject(item, this);
         setParentMenu(item.getParentMenu());
      }
      catch (ReflectionException ex)
      {
         // The failure is logged with its stack trace and rethrown as CloneNotSupportedException.
         // The new exception carries only the text of the original, not the original as its cause,
         // so the log entry is the only place its trace is kept.
         logger.log(1000, "Exception while cloning object", ex);
         throw new CloneNotSupportedException("Underlying exception occurred attempting to clone onto this object: " + ex.toString());
      }
      catch(PropertyValidationException ex)
      {
         // Handled the same way as a ReflectionException.
         logger.log(1000, "Exception while cloning object", ex);
         throw new CloneNotSupportedException("Underlying exception occurred attempting to clone onto this object: " + ex.toString());
      }
   }

   @Override
   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
   
   @Override
   public void setLabel(String label) throws PropertyValidationException
   {
      delegate.setLabel(label);
   }

   @Override
   public String getLabel()
   {
      return delegate.getLabel();
   }

   @Override
   public void setLabelPrefix(String labelPrefix)
   {
      delegate.setLabelPrefix(labelPrefix);
   }

   @Override
   public String getLabelPrefix()
   {
      return delegate.getLabelPrefix();
   }

   @Override
   public void setLabelPostfix(String labelPostfix)
   {
      delegate.setLabelPostfix(labelPostfix);
   }

   @Override
   public String getLabelPostfix()
   {
      return delegate.getLabelPostfix();
   }

   // The element type comes from the delegate, so it reports the button's type. getEntityQName
   // instead reports this class's own entity name, and the two are not derived from each other.
   @Override
   public String getElementType()
   {
      return delegate.getElementType();
   }

   @Override
   public String getValue()
   {
      return delegate.getValue();
   }

   @Override
   public void setValue(String value) throws PropertyValidationException
   {
      delegate.setValue(value);
   }

   @Override
   public List<IMessage> getMessages()
   {
      return delegate.getMessages();
   }

   @Override
   public void addMessage(IMessage message)
   {
      delegate.addMessage(message);
   }

   @Override
   public void setMessages(List<IMessage> messages) throws PropertyValidationException
   {
      delegate.setMessages(messages);
   }

   @Override
   public boolean hasMessages()
   {
      return delegate.hasMessages();
   }

   @Override
   public void addStyle(String style) throws PropertyValidationException
   {
      delegate.addStyle(style);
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

   // The id is read from the inherited elementId, so getId and getElementId always return the same
   // value, and the delegate's own id is never consulted here.
   public String getId()
   {
      // don't delegate as we already have an elementId member variable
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
   public void setType(String type) throws PropertyValidationException
   {
      delegate.setType(type);
   }

   @Override
   public boolean isVisible()
   {
      return delegate.isVisible();
   }

   @Override
   public void setColour(String colour) throws PropertyValidationException
   {
      delegate.setColour(colour);
   }

   @Override
   public void setConstraint(IPageElementConstraint constraint)
   {
      delegate.setConstraint(constraint);
   }

   // setId and setElementId change the same value, and the delegate's id is left untouched.
   public void setId(String id) throws PropertyValidationException
   {
      // don't delegate as we already have an elementId member variable
      setElementId(id);
   }

   @Override
   public void setStyle(String style) throws PropertyValidationException
   {
      delegate.setStyle(style);
   }

   @Override
   public void setVisible(boolean visible)
   {
      delegate.setVisible(visible);
   }

   @Override
   public void setForceHidden(Boolean forceHidden)
   {
      delegate.setForceHidden(forceHidden);
   }

   @Override
   public Boolean getForceHidden()
   {
      return delegate.getForceHidden();
   }

   @Override
   public boolean isEnabled()
   {
      return delegate.isEnabled();
   }

   @Override
   public void setEnabled(boolean enabled) throws PropertyValidationException
   {
      delegate.setEnabled(enabled);
   }

   @Override
   public IApplicationProcessDataExpression getDataExpression()
   {
      return delegate.getDataExpression();
   }

   @Override
   public IApplicationProcessDataExpression[] getDataExpressions()
   {
      return delegate.getDataExpressions();
   }

   @Override
   public IElementTemplateConstraints getTemplateConstraints()
   {
      return delegate.getTemplateConstraints();
   }

   @Override
   public void setTemplateConstraints(IElementTemplateConstraints constraints)
   {
      delegate.setTemplateConstraints(constraints);
   }

   // Returns this object's own constraints, not the delegate's. setTemplateConstraints only
   // changes the delegate, so it does not replace what is returned here.
   public IElementTemplateConstraints getEffectiveTemplateConstraints()
   {
      return this.effectiveTemplateConstraints;
   }
   
   // The page parent only. The parent menu from the superclass is a separate value and is not
   // returned here.
   public IPageElementParent<?> getParent()
   {
      return parent;
   }

   // Changes only the page parent. The parent menu set in the clone constructor is not affected.
   public void setParent(IPageElementParent<?> parent)
   {
      this.parent = parent;
   }
   
   @Override
   public String getBackgroundColour()
   {
      return delegate.getBackgroundColour();
   }

   @Override
   public void setBackgroundColour(String colour)
   {
      delegate.setBackgroundColour(colour);
   }
   
   /**
    * Returns true if page level validation of this element should be skipped.
    * @return true if page level validation of this element should be skipped; defaults to false
    */
   @Override
   public boolean getSkipPageValidation()
   {
      return delegate.getSkipPageValidation();
   }

   /**
    * <code>true</code> if this element should be skipped in page validation; <code>false</code>otherwise.
    * Defaults to <code>false</code>
    * @param skipPageValidation <code>true</code> if this element should be skipped in page validation; <code>false</code>otherwise.
    * Defaults to <code>false</code>
    */
   @Override
   public void setSkipPageValidation(boolean skipPageValidation)
   {
      delegate.setSkipPageValidation(skipPageValidation);
   }

   /**
    * Returns the menu item's font.
    */
   @Override
   public Font getFont()
   {
      return delegate.getFont();
   }
   
   @Override
   public void setCachedFont(Font font)
   {
      delegate.setCachedFont(font);
   }
   
   @Override
   public Font getCachedFont()
   {
      return delegate.getCachedFont();
   }

   /**
    * Returns name of the font.
    */
   @Override
   public String getFontName()
   {
      return delegate.getFontName();
   }
   
   /**
    * Returns size for the font in pixels.
    */
   @Override
   public String getFontSize()
   {
      return delegate.getFontSize();
   }
   
   /**
    * Returns style for the font.
    */
   @Override
   public Set<Style> getFontStyle()
   {
      return delegate.getFontStyle();
   }
   
   /**
    * Sets font.
    *
    * @param font Font object to be displayed.
    */
   @Override
   public void setFont(Font font)
   {
      delegate.setFont(font);
   }

   /**
    * Sets name of the font.
    *
    * @param fontName Name of the font.
    */
   @Override
   public void setFontName(String fontName) throws PropertyValidationException
   {
      delegate.setFontName(fontName);
   }
   
   /**
    * Sets size of the font in pixels.
    *
    * @param fontSize Size of the font in pixels.
    */
   @Override
   public void setFontSize(String fontSize) throws PropertyValidationException
   {
      delegate.setFontSize(fontSize);
   }
   
   /**
    * Sets style of the font.
    *
    * @param fontStyle Style of the font.
    */
   @Override
   public void setFontStyle(Set<Style> fontStyle) throws PropertyValidationException
   {
      delegate.setFontStyle(fontStyle);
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
   public void setBackgroundImageURL(String imageURL)
         throws PropertyValidationException
   {
      delegate.setBackgroundImageURL(imageURL);
   }

   @Override
   public void setTransparentBackground(boolean transparent)
         throws PropertyValidationException
   {
      delegate.setTransparentBackground(transparent);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<IFormatter> getFormatters()
   {
      return delegate.getFormatters();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void addFormatter(IFormatter formatter)
   {
      delegate.addFormatter(formatter);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setFormatters(List<IFormatter> formatters)
   {
      delegate.setFormatters(formatters);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean hasFormatter()
   {
      return delegate.hasFormatter();
   }
   
   @Override
   public void setImageURL(String imagePath) throws PropertyValidationException
   {
      delegate.setImageURL(imagePath);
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
   public void setPressedImageURL(String pressedImagePath) throws PropertyValidationException
   {
      delegate.setPressedImageURL(pressedImagePath);
   }

   @Override
   public String getDisabledImageURL()
   {
      return delegate.getDisabledImageURL();
   }

   @Override
   public void setDisabledImageURL(String disabledImagePath) throws PropertyValidationException
   {
      delegate.setDisabledImageURL(disabledImagePath);
   }

   @Override
   public String getDisabledColour()
   {
      return delegate.getDisabledColour();
   }

   @Override
   public void setDisabledColour(String colour) throws PropertyValidationException
   {
      delegate.setDisabledColour(colour);
   }

   @Override
   public String getHoverImageURL()
   {
      return delegate.getHoverImageURL();
   }

   @Override
   public void setHoverImageURL(String hoverImagePath) throws PropertyValidationException
   {
      delegate.setHoverImageURL(hoverImagePath);
   }

   @Override
   public String getIconImageStyle()
   {
      return delegate.getIconImageStyle();
   }

   @Override
   public void setIconImageStyle(String fontAwesomeReference) throws PropertyValidationException
   {
      delegate.setIconImageStyle(fontAwesomeReference);
   }   
   
   @Override
   public Alignment getHorizontalAlignment()
   {
      return delegate.getHorizontalAlignment();
   }

   @Override
   public void setHorizontalAlignment(Alignment horizontalAlignment)
   {
      delegate.setHorizontalAlignment(horizontalAlignment);
   }

   @Override
   public Alignment getVerticalAlignment()
   {
      return delegate.getVerticalAlignment();
   }

   @Override
   public void setVerticalAlignment(Alignment verticalAlignment)
   {
      delegate.setVerticalAlignment(verticalAlignment);
   }

   @Override
   public void setSensitive(boolean sensitive)
   {
      delegate.setSensitive(sensitive);
   }

   @Override
   public boolean isSensitive()
   {
      return delegate.isSensitive();
   }

   @Override
   public void setClassname(String className)
   {
      delegate.setClassname(className);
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
      return delegate.getJavaBorderColour();
   }

   @Override
   public void setBorderColour(String borderColour)
         throws PropertyValidationException
   {
      delegate.setBorderColour(borderColour);
   }

   @Override
   public void setBorderSize(int borderSize)
   {
      delegate.setBorderSize(borderSize);
   }

   @Override
   public void setBorderStyle(String borderStyle)
         throws PropertyValidationException
   {
      delegate.setBorderStyle(borderStyle);
   }

   @Override
   public void setJavaBorderColour(Color javaBorderColour)
   {
      delegate.setJavaBorderColour(javaBorderColour);
   }

   @Override
   public IPageElementPath getPath()
   {
      return delegate.getPath();
   }


   @Override
   public void addDataExpression(IApplicationProcessDataExpression expression) throws PropertyValidationException
   {
      delegate.addDataExpression(expression);
   }


   @Override
   public void removeDataExpression(int index)
   {
      delegate.removeDataExpression(index);
   }


   @Override
   public void setDataExpressions(IApplicationProcessDataExpression[] expressions) throws PropertyValidationException
   {
      delegate.setDataExpressions(expressions);
   }

   /**
    * Adds an element ID to the list of elements that should trigger an update of this element.
    * @param triggerElementId The element id that should cause the current element to update
    */
   @Override
   public void addUpdateTrigger(String triggerElementId)
   {
      delegate.addUpdateTrigger(triggerElementId);
   }

   /**
    * Returns a set of all element ids this element will requires an update when changes in those elements occur
    * @return a set of all element ids this element will requires an update when changes in those elements occur
    */
   @Override
   public Set<String> getUpdateTriggers()
   {
      return delegate.getUpdateTriggers();
   }

   /**
    * Checks whether there are any update triggers defined for this element 
    * @return true if there are Update triggers defined for this element
    */
   @Override
   public boolean hasUpdateTriggers()
   {
      return delegate.hasUpdateTriggers();
   }

   /**
    * Removes a specified elementId from the elements that trigger an update of this element.
    * @param triggerElementId The element Id of the element that triggers an update of this element
    */
   @Override
   public void removeUpdateTrigger(String triggerElementId)
   {
      delegate.removeUpdateTrigger(triggerElementId);
   }

   /**
    * Sets the elements ids that should trigger an update of this element.
    * @param updateTriggers A set of element ids that should cause the current element to update
    */
   @Override
   public void setUpdateTriggers(Set<String> updateTriggers)
   {
      delegate.setUpdateTriggers(updateTriggers);
   }

   /**
    * Returns true if the Triggered Update of this field should occur on the server
    * @return true if an update of this element should be done on the server side
    */
   @Override
   public boolean getServerSideTriggerUpdate()
   {
      return delegate.getServerSideTriggerUpdate();
   }

   /**
    * Sets flag indicating whether the Triggered Update of this element should occur on the server side
    * @param serverTriggerUpdate whether an update of this element should be done on the server side
    */
   @Override
   public void setServerSideTriggerUpdate(boolean serverTriggerUpdate)
   {
      delegate.setServerSideTriggerUpdate(serverTriggerUpdate);
   }

   @Override
   public String getStyleClass()
   {
      return delegate.getStyleClass();
   }

   @Override
   public void setStyleClass(String styleClass) throws PropertyValidationException
   {
      delegate.setStyleClass(styleClass);
   }
   
   /**
    * Returns type of the button element 
    * @return type of the button element 
    */
   @Override
   public String getButtonType()
   {
      return delegate.getButtonType();
   }

   /**
    * Sets button type
    * @param buttonType The new value of buttonType
    */
   @Override
   public void setButtonType(String buttonType)
   {
      delegate.setButtonType(buttonType);
   }

   /**
    * Returns boolean flag that indicates whether this control should get focus via keyboard <Tab>.
    */
   @Override
   public boolean getAllowFocus()
   {
      return delegate.getAllowFocus();
   }
   
   /**
    * Returns focus order of the button element.
    * @return focus order of this button element.
    */
   @Override
   public int getFocusOrder()
   {
      return delegate.getFocusOrder();
   }

   /**
    * Sets Focus order expression that can be defined by javax EL syntax.
    * @param focusOrderExpression    Focus order expression that can be defined by javax EL syntax.
    */
   @Override
   public void setFocusOrderExpression(String focusOrderExpression)
   {
      delegate.setFocusOrderExpression(focusOrderExpression);
   }

   /**
    * Returns Focus order expression that can be defined by javax EL syntax.
    * @return Focus order expression defined by javax EL syntax.
    */
   @Override
   public String getFocusOrderExpression()
   {
      return delegate.getFocusOrderExpression();   
   }
   
   /**
    * Sets boolean flag that indicates whether this control should get focus via keyboard <Tab>.
    * @param allowFocus Flag that indicates whether this control should get focus.
    */
   @Override
   public void setAllowFocus(boolean allowFocus)
   {
      delegate.setAllowFocus(allowFocus);
   }
   
   /**
    * Sets the focusOrder of this button element.
    * @param focusOrder    focusOrder of the button element.
    */
   @Override
   public void setFocusOrder(int focusOrder)
   {
      delegate.setFocusOrder(focusOrder);
   }

   /**
    * Returns the Button's confirmation message. This is the message that will appear in a dialog if the button is pressed
    * @return The Button's confirmation message.
    */
   @Override
   public String getConfirmationMessage()
   {
      return delegate.getConfirmationMessage();
   }

   /**
    * Sets the Button's confirmation message. This is the message that will appear in a dialog if the button is pressed.
    * @param confirmationMessage The confirmation message.
    */
   @Override
   public void setConfirmationMessage(String confirmationMessage)
   {
      delegate.setConfirmationMessage(confirmationMessage);
   }

   /**
    * Sets a flag to indicate whether or not to wrap text on 
    * this element
    */
   @Override
   public void setAllowWrap(boolean allowwrap)
   {
      delegate.setAllowWrap(allowwrap);
   }

   /**
    * Returns true if text on this element should be wrapped
    * 
    * @return true if text on this element should be wrapped
    */
   @Override
   public boolean getAllowWrap()
   {
      return delegate.getAllowWrap();
   }

   /**
    * Returns the TextElementEvents associated with this element
    * @return TextElementEvents associated with this element
    */
   @Override
   public ITextElementEvents getTextElementEvents()
   {
      return delegate.getTextElementEvents();
   }

   /**
    * Sets the TextElementEvents associated with this element
    * @param textElementEvents The TextElementEvents for this element
    */
   @Override
   public void setTextElementEvents(ITextElementEvents textElementEvents)
   {
      delegate.setTextElementEvents(textElementEvents);
   }

   /**
    * Returns a boolean that indicates if this element's image should be auto-resized to fit the visible area.
    */
   @Override
   public boolean getAdjustImagesToSize()
   {
      return delegate.getAdjustImagesToSize();
   }

   /**
    * Sets a boolean that indicates if this element's image should be auto-resized to fit the visible area.
    * @param adjust Whether the image should be auto-resized
    */
      @Override
      public void setAdjustImagesToSize(boolean adjust)
      {
         delegate.setAdjustImagesToSize(adjust);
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
   public void setDescription(String description)
   {
      delegate.setDescription(description);
   }

   @Override
   public void setDescriptionMessageId(String descriptionMessageId)
   {
      delegate.setDescriptionMessageId(descriptionMessageId);
   }
   
   /**
    * sets the tooltip of this element
    */
   @Override
   public void setTooltip(String tooltip)
   {
      delegate.setTooltip(tooltip);
   }

   /**
    * Returns the tooltip of this element
    * @return the tooltip of this element
    */
   @Override
   public String getTooltip()
   {
      return delegate.getTooltip();
   }
   
   @Override
   public void setTooltipMessageBase(String tooltipMessageBase)
   {
      delegate.setTooltipMessageBase(tooltipMessageBase);
   }

   @Override
   public String getTooltipMessageBase()
   {
      return delegate.getTooltipMessageBase();
   }
   
   @Override
   public void setTooltipMessageId(String messageId)
   {
      delegate.setTooltipMessageId(messageId);
   }
   
   @Override
   public String getTooltipMessageId()
   {
      return delegate.getTooltipMessageId();
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void setRendered(boolean rendered)
   {
      delegate.setRendered(rendered);
   }

   /**
    * {@inheritDoc}
    */   
   @Override
   public boolean isRendered()
   {
      return delegate.isRendered();
   }

   @Override
   public void setRenderedExpression(String renderedExpression)
   {
      delegate.setRenderedExpression(renderedExpression);
   }

   @Override
   public String getRenderedExpression()
   {
      return delegate.getRenderedExpression();
   }

   @Override
   public void setElementPadding(IElementPadding padding)
   {
      delegate.setElementPadding(padding);
   }

   @Override
   public IElementPadding getElementPadding()
   {
      return delegate.getElementPadding();
   }
   
   @Override
    public void clearProperties()
   {
      delegate.clearProperties();
   }
   
   @Override
    public String getProperty(String key)
   {
      return delegate.getProperty(key);
   }

   @Override
    public String[] getPropertyNames()
   {
      return delegate.getPropertyNames();
   }

   @Override
    public void setProperties(Map<String, String> properties)
   {
      delegate.setProperties(properties);
   }

   // Declared final, so subclasses cannot change how a single property is stored. setProperties
   // forwards to the delegate directly and does not pass through this method.
   @Override
    public final void setProperty(String key, String value)
   {
      delegate.setProperty(key, value);
   }
   
   // Copies through the superclass clone, then gives the copy its own clone of the delegate.
   // Without this step, changing a button property on one element would also change it on the
   // other. The copy also gets its own effectiveTemplateConstraints bound to it. The parent
   // field keeps whatever the superclass clone gave it.
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      ButtonMenuFolderItemElement clonedElement = (ButtonMenuFolderItemElement)super.clone();
      
      // If the superclass clone returns null, no delegate copy is made and null is returned.
      if(clonedElement != null)
      {         
         clonedElement.delegate = (IButtonElement)this.delegate.clone() ;
         clonedElement.effectiveTemplateConstraints = new EffectiveElementTemplateConstraints(clonedElement);
      }
      
      return clonedElement;
   }
   
   /**
    * Returns the text transformation type associated to this element
    * @return The text transformation type; could be null if not defined
    */
   @Override
   public TextTransform getTextTransform()
   {
      return delegate.getTextTransform();
   }

   /**
    * Sets the text transformation type associated to this element
    * @param type The text transformation type;
    */
   @Override
   public void setTextTransform(TextTransform type)
   {
      delegate.setTextTransform(type);
   }
   
   @Override
   public void setVerticalScrollBar(IScrollBarElement scrollBar)
   {
      delegate.setVerticalScrollBar(scrollBar);
   }

   @Override
   public IScrollBarElement getVerticalScrollBar()
   {
      return delegate.getVerticalScrollBar();
   }

   @Override
   public void setHorizontalScrollBar(IScrollBarElement scrollBar)
   {
      delegate.setHorizontalScrollBar(scrollBar);
   }

   @Override
   public IScrollBarElement getHorizontalScrollBar()
   {
      return delegate.getHorizontalScrollBar();
   }
   
   /**
    * Callback method invoked after object is unmarshalled; records the containing element list as parent.
    * @param u The unmarshaller
    * @param parent The object containing this element
    */
   public void afterUnmarshal(Unmarshaller u, Object parent)
   {
      // JAXB calls this with the object that contained this element. The parent is recorded only
      // when that container is an IPageElementList. For any other container the parent field keeps
      // its previous value, which is null for a freshly unmarshalled element.
      if (parent instanceof IPageElementList)
      {
         // The cast to IPageElementParent is checked at run time. A containing list that is not
         // also an IPageElementParent throws ClassCastException during unmarshalling.
         this.parent = (IPageElementParent<?>)(IPageElementList)parent;
      } 
   }
   
   /**
    * Returns line height. 
    * @return line height.
    */
   @Override
   public int getLineHeight()
   {
      return delegate.getLineHeight();
   }
   
   /**
    * Sets line height.
    * @param lineHeight New line height.
    */
   @Override
   public void setLineHeight(int lineHeight)
   {
      delegate.setLineHeight(lineHeight);
   }
   
   @Override
   public String getLineHeightExpression()
   {
      return delegate.getLineHeightExpression();
   }

   @Override
   public void setLineHeightExpression(String lineHeightExpression)
   {
      delegate.setLineHeightExpression(lineHeightExpression);
   }
   
   /**
    * Sets the element's selected border colour.
    * @param selectedBorderColour Seleted border colour.
    */
   @Override
   public void setSelectedBorderColour(String selectedBorderColour) throws PropertyValidationException
   {
      delegate.setSelectedBorderColour(selectedBorderColour);
   }

   /**
    * Returns the element's selected border colour.
    * @return Selected border colour.
    */
   @Override
   public String getSelectedBorderColour()
   {
      return delegate.getSelectedBorderColour();
   }

   /**
    * Sets Java selected border colour (used for rendering).
    * @param javaSelectedBorderColour Java selected border colour.
    */
   @Override
   public void setJavaSelectedBorderColour(Color javaSelectedBorderColour) throws PropertyValidationException
   {
      delegate.setJavaSelectedBorderColour(javaSelectedBorderColour);
   }

   /**
    * Returns Java selected border colour (used for rendering).
    * @return Java selected border colour.
    */
   @Override
   public Color getJavaSelectedBorderColour()
   {
      return delegate.getJavaSelectedBorderColour();
   }

   /**
    * Sets a flag indicating whether or not function key labels should be
    * displayed on this element
    * 
    * @param displayFunctionKeyLabels Whether function key labels should be displayed
    */
   @Override
   public void setDisplayFunctionKeyLabels(boolean displayFunctionKeyLabels)
   {
      delegate.setDisplayFunctionKeyLabels(displayFunctionKeyLabels);
   }

   /**
    * Returns true if the function key labels should be displayed on this
    * element.
    * 
    * @return true if the function key labels should be displayed
    */
   @Override
   public boolean getDisplayFunctionKeyLabels()
   {
      return delegate.getDisplayFunctionKeyLabels();
   }

   /**
    * Sets a function key expression indicating whether or not function key
    * labels should be displayed on this element
    * 
    * @param displayFunctionKeyLabelsExpression The function key labels expression
    */
   @Override
   public void setDisplayFunctionKeyLabelsExpression(String displayFunctionKeyLabelsExpression)
   {
      delegate.setDisplayFunctionKeyLabelsExpression(displayFunctionKeyLabelsExpression);

   }

   /**
    * Returns a function key expression indicating whether or not function key
    * labels should be displayed on this element.
    * 
    * @return function key expression
    */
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
   public void setImageHorizontalAlignment(Alignment horizontalAlignment)
   {
      delegate.setImageHorizontalAlignment(horizontalAlignment);
   }

   @Override
   public Alignment getImageVerticalAlignment()
   {
      return delegate.getImageVerticalAlignment();
   }

   @Override
   public void setImageVerticalAlignment(Alignment verticalAlignment)
   {
      delegate.setImageVerticalAlignment(verticalAlignment);
   }

   @Override
   public IElementPadding getImagePadding()
   {
      return delegate.getImagePadding();
   }

   @Override
   public void setImagePadding(IElementPadding imagePadding)
   {
      delegate.setImagePadding(imagePadding);
   }

   @Override
   public Integer getImageWidth()
   {
      return delegate.getImageWidth();
   }

   @Override
   public void setImageWidth(Integer imageWidth)
   {
      delegate.setImageWidth(imageWidth);
   }

   @Override
   public Integer getImageHeight()
   {
      return delegate.getImageHeight();
   }

   @Override
   public void setImageHeight(Integer imageHeight)
   {
      delegate.setImageHeight(imageHeight);
   }
}
