package com.lorvemex.coreUI.validators.formatElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * A check digit element. Its weights are written as a list from the right:
 * <code>weights="3 1 3 1"</code> weighs the digit beside the check digit by 3, the next by 1, and
 * so on; a digit beyond the list weighs 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckDigitFormatElement", namespace = "http://www.lorvemex.com/core")
public class CheckDigitFormatElement extends FieldFormatElement implements ICheckDigitFormatElement
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    @XmlList
    private List<Integer> weights = new ArrayList<Integer>();

    @XmlAttribute
    private boolean sumWeightResultDigits = false;

    @XmlAttribute
    private int modulusBase = 10;

    @XmlAttribute
    private boolean remainderFromModulusBase = false;

    @XmlAttribute
    private boolean isISBN = false;

    @Override
    public Map<Integer, Integer> getWeights()
    {
        Map<Integer, Integer> byPosition = new HashMap<Integer, Integer>();
        for (int i = 0; i < weights.size(); i++)
        {
            byPosition.put(i + 1, weights.get(i));
        }
        return byPosition;
    }

    @Override
    public boolean getSumWeightResultDigits()
    {
        return sumWeightResultDigits;
    }

    @Override
    public int getModulusBase()
    {
        return modulusBase;
    }

    @Override
    public boolean getRemainderFromModulusBase()
    {
        return remainderFromModulusBase;
    }

    @Override
    public boolean getIsISBN()
    {
        return isISBN;
    }
}
