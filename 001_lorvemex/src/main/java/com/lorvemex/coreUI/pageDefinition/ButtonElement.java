/*
 * Holds the settings of one button as plain fields that JAXB reads and writes directly, because
 * access is by field. Nearly every accessor just stores or returns its field with no checks. The
 * data expressions are the exception: they sit in a list that is created only when the first one
 * is added, are read as the first one or as an array, and are deep-copied by clone. The selected
 * border colour is stored once as a string, and the Color accessors convert to and from that
 * string through ColourUtils.
 */
package com.lorvemex.coreUI.pageDefinition;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;
import com.lorvemex.core.utilities.ColourUtils;
import com.lorvemex.coreUI.print.Alignment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * A button on a page. Besides the properties of every page element it holds the label, the value it raises, the
 * data expressions evaluated when it is pressed, its images and the way its label is shown.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ButtonElement", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = ButtonElement.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class ButtonElement extends PageElement implements IButtonElement
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of a button element.
     */
    public static final String ENTITY_NAME = "buttonElement";

    /**
     * The qualified name of a button element, the name of its XML root element.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The label text on its own; labelPrefix and labelPostfix are kept in separate fields and are
     * not joined to it here.
     */
    @XmlAttribute
    private String label = null;

    @XmlAttribute
    private String labelPrefix = null;

    @XmlAttribute
    private String labelPostfix = null;

    @XmlAttribute
    private String value = null;

    /**
     * The field name differs from the XML name, so in page XML this value appears as the
     * visibility attribute.
     */
    @XmlAttribute(name = "visibility")
    private String visibilityExpression = null;

    // Created on the first add; until then there are no data elements in the XML.
    @XmlElement(name = "data", namespace = "http://www.lorvemex.com/core")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    private List<IApplicationProcessDataExpression> processData = null;

    @XmlAttribute
    private String imageURL = null;

    @XmlAttribute
    private String pressedImageURL = null;

    @XmlAttribute
    private String disabledImageURL = null;

    @XmlAttribute
    private String hoverImageURL = null;

    @XmlAttribute
    private String iconImageStyle = null;

    /**
     * This is a primitive, so a button with no such attribute in its XML reads as false rather
     * than null.
     */
    @XmlAttribute
    private boolean adjustImagesToSize = false;

    @XmlAttribute
    private Alignment imageHorizontalAlignment = null;

    @XmlAttribute
    private Alignment imageVerticalAlignment = null;

    /**
     * This is marked transient for JAXB, so the padding is never read from or written to the page
     * XML and exists only in memory.
     */
    @XmlTransient
    private IElementPadding imagePadding = null;

    /**
     * The image width and height are boxed Integers, so null stays distinct from an explicit size
     * of 0.
     */
    @XmlAttribute
    private Integer imageWidth = null;

    @XmlAttribute
    private Integer imageHeight = null;

    @XmlAttribute
    private String disabledColour = null;

    @XmlAttribute
    private String buttonType = null;

    @XmlAttribute
    private String confirmationMessage = null;

    @XmlAttribute
    private boolean allowWrap = false;

    /**
     * This is marked transient like imagePadding, so text events set here are never written to or
     * read from the XML.
     */
    @XmlTransient
    private ITextElementEvents textElementEvents = null;

    @XmlAttribute
    private TextTransform textTransform = null;

    /**
     * This is a primitive, so a button without the attribute has 0; lineHeightExpression is held
     * separately and is not combined with this value here.
     */
    @XmlAttribute
    private int lineHeight = 0;

    @XmlAttribute
    private String lineHeightExpression = null;

    /**
     * This string is the one stored form of the selected border colour; both the String and the
     * Color accessors read and write this field.
     */
    @XmlAttribute
    private String selectedBorderColour = null;

    @XmlAttribute
    private boolean displayFunctionKeyLabels = false;

    @XmlAttribute
    private String displayFunctionKeyLabelsExpression = null;

    /**
     * Every button instance returns the same shared constant, which matches the XML root element
     * name.
     */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public void setLabel(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabelPrefix()
    {
        return labelPrefix;
    }

    @Override
    public void setLabelPrefix(String labelPrefix)
    {
        this.labelPrefix = labelPrefix;
    }

    @Override
    public String getLabelPostfix()
    {
        return labelPostfix;
    }

    @Override
    public void setLabelPostfix(String labelPostfix)
    {
        this.labelPostfix = labelPostfix;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public void setVisibilityExpression(String visibilityExpression)
    {
        this.visibilityExpression = visibilityExpression;
    }

    @Override
    public IApplicationProcessDataExpression getDataExpression()
    {
        // Both checks are needed because a button can have no list at all (nothing added yet) or
        // an empty one (left by setDataExpressions). In either case there is no first expression.
        if (processData != null && !processData.isEmpty())
        {
            // When there are several expressions, only the first in list order is returned. For a
            // list [a, b], the result is a.
            return processData.get(0);
        }
        return null;
    }

    @Override
    public IApplicationProcessDataExpression[] getDataExpressions()
    {
        if (processData == null)
        {
            // A button that has never had an expression gives a zero-length array rather than
            // null, so callers can loop over the result without a null check.
            return new IApplicationProcessDataExpression[0];
        }
        // toArray builds a new array on each call, so writing into the returned array does not
        // change the button's list.
        return processData.toArray(new IApplicationProcessDataExpression[0]);
    }

    @Override
    public void addDataExpression(IApplicationProcessDataExpression expression)
    {
        if (processData == null)
        {
            // The list is created lazily here, so a button without expressions keeps a null list
            // and has no data elements in its XML.
            processData = new ArrayList<>();
        }
        // Expressions are added at the end with no check for null or duplicates, so the same
        // expression can appear twice.
        processData.add(expression);
    }

    /**
     * Does nothing when the button has no data expressions; otherwise the index must be in range.
     */
    @Override
    public void removeDataExpression(int index)
    {
        if (processData != null)
        {
            // Removing an entry shifts later entries down by one. For example, with [a, b, c],
            // removing index 0 and then index 1 removes a and then c.
            processData.remove(index);
        }
    }

    @Override
    public void setDataExpressions(IApplicationProcessDataExpression[] expressions)
    {
        if (processData != null)
        {
            // The existing list is emptied and kept rather than replaced, so after a null or empty
            // argument the list is empty but not null.
            processData.clear();
        }
        if (expressions != null)
        {
            for (IApplicationProcessDataExpression expression : expressions)
            {
                // Each expression goes through addDataExpression, so a null list is created when
                // needed and the order of the array is kept.
                addDataExpression(expression);
            }
        }
    }

    @Override
    public String getImageURL()
    {
        return imageURL;
    }

    @Override
    public void setImageURL(String imageUrl)
    {
        this.imageURL = imageUrl;
    }

    @Override
    public String getPressedImageURL()
    {
        return pressedImageURL;
    }

    @Override
    public void setPressedImageURL(String imageUrl)
    {
        this.pressedImageURL = imageUrl;
    }

    @Override
    public String getDisabledImageURL()
    {
        return disabledImageURL;
    }

    @Override
    public void setDisabledImageURL(String imageUrl)
    {
        this.disabledImageURL = imageUrl;
    }

    @Override
    public String getHoverImageURL()
    {
        return hoverImageURL;
    }

    @Override
    public void setHoverImageURL(String imageUrl)
    {
        this.hoverImageURL = imageUrl;
    }

    @Override
    public String getIconImageStyle()
    {
        return iconImageStyle;
    }

    @Override
    public void setIconImageStyle(String imageStyle)
    {
        this.iconImageStyle = imageStyle;
    }

    @Override
    public boolean getAdjustImagesToSize()
    {
        return adjustImagesToSize;
    }

    @Override
    public void setAdjustImagesToSize(boolean adjust)
    {
        this.adjustImagesToSize = adjust;
    }

    @Override
    public Alignment getImageHorizontalAlignment()
    {
        return imageHorizontalAlignment;
    }

    @Override
    public void setImageHorizontalAlignment(Alignment imageHorizontalAlignment)
    {
        this.imageHorizontalAlignment = imageHorizontalAlignment;
    }

    @Override
    public Alignment getImageVerticalAlignment()
    {
        return imageVerticalAlignment;
    }

    @Override
    public void setImageVerticalAlignment(Alignment imageVerticalAlignment)
    {
        this.imageVerticalAlignment = imageVerticalAlignment;
    }

    @Override
    public IElementPadding getImagePadding()
    {
        return imagePadding;
    }

    @Override
    public void setImagePadding(IElementPadding imagePadding)
    {
        this.imagePadding = imagePadding;
    }

    @Override
    public Integer getImageWidth()
    {
        return imageWidth;
    }

    @Override
    public void setImageWidth(Integer imageWidth)
    {
        this.imageWidth = imageWidth;
    }

    @Override
    public Integer getImageHeight()
    {
        return imageHeight;
    }

    @Override
    public void setImageHeight(Integer imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    @Override
    public String getDisabledColour()
    {
        return disabledColour;
    }

    @Override
    public void setDisabledColour(String colour)
    {
        this.disabledColour = colour;
    }

    @Override
    public String getButtonType()
    {
        return buttonType;
    }

    @Override
    public void setButtonType(String buttonType)
    {
        this.buttonType = buttonType;
    }

    @Override
    public String getConfirmationMessage()
    {
        return confirmationMessage;
    }

    @Override
    public void setConfirmationMessage(String confirmationMessage)
    {
        this.confirmationMessage = confirmationMessage;
    }

    @Override
    public boolean getAllowWrap()
    {
        return allowWrap;
    }

    @Override
    public void setAllowWrap(boolean allowWrap)
    {
        this.allowWrap = allowWrap;
    }

    @Override
    public ITextElementEvents getTextElementEvents()
    {
        return textElementEvents;
    }

    @Override
    public void setTextElementEvents(ITextElementEvents textElementEvents)
    {
        this.textElementEvents = textElementEvents;
    }

    @Override
    public TextTransform getTextTransform()
    {
        return textTransform;
    }

    @Override
    public void setTextTransform(TextTransform textTransform)
    {
        this.textTransform = textTransform;
    }

    @Override
    public int getLineHeight()
    {
        return lineHeight;
    }

    @Override
    public void setLineHeight(int lineHeight)
    {
        this.lineHeight = lineHeight;
    }

    @Override
    public String getLineHeightExpression()
    {
        return lineHeightExpression;
    }

    @Override
    public void setLineHeightExpression(String lineHeightExpression)
    {
        this.lineHeightExpression = lineHeightExpression;
    }

    @Override
    public String getSelectedBorderColour()
    {
        return selectedBorderColour;
    }

    @Override
    public void setSelectedBorderColour(String selectedBorderColour)
    {
        this.selectedBorderColour = selectedBorderColour;
    }

    /**
     * The Color and String forms share the one stored colour, so setting either replaces the other.
     */
    @Override
    public Color getJavaSelectedBorderColour()
    {
        // The Color is built from the stored string on every call, so it always reflects the
        // latest value set through either form.
        return ColourUtils.createColor(selectedBorderColour);
    }

    @Override
    public void setJavaSelectedBorderColour(Color javaSelectedBorderColour)
    {
        // The Color is kept only as the hex string that ColourUtils produces, so
        // getJavaSelectedBorderColour later rebuilds a new Color from that text.
        this.selectedBorderColour = ColourUtils.colourToHex(javaSelectedBorderColour);
    }

    @Override
    public boolean getDisplayFunctionKeyLabels()
    {
        return displayFunctionKeyLabels;
    }

    @Override
    public void setDisplayFunctionKeyLabels(boolean displayFunctionKeyLabels)
    {
        this.displayFunctionKeyLabels = displayFunctionKeyLabels;
    }

    @Override
    public String getDisplayFunctionKeyLabelsExpression()
    {
        return displayFunctionKeyLabelsExpression;
    }

    @Override
    public void setDisplayFunctionKeyLabelsExpression(String displayFunctionKeyLabelsExpression)
    {
        this.displayFunctionKeyLabelsExpression = displayFunctionKeyLabelsExpression;
    }

    /**
     * The copy also has its own copies of the data expressions, so evaluating an expression on one button leaves the
     * other as it was.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Only the data expression list is rebuilt below; every other field keeps whatever
        // super.clone gave the copy.
        ButtonElement cloned = (ButtonElement) super.clone();
        if (processData != null)
        {
            // The copy gets its own list, so adding or removing expressions on one button leaves
            // the other button's list unchanged. A null list stays null on the copy.
            cloned.processData = new ArrayList<>();
            for (IApplicationProcessDataExpression expression : processData)
            {
                // clone on an expression returns Object, so the cast restores the expression type;
                // the copy keeps the original order.
                cloned.processData.add((IApplicationProcessDataExpression) expression.clone());
            }
        }
        return cloned;
    }
}
