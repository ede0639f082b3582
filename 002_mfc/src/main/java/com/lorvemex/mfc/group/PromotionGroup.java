/*
 * Defines the promotion group entity, a Group subtype that JAXB maps field by field to the
 * promotionGroup element in the retail namespace. It adds no fields of its own and reports its own
 * qualified name.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
* <p>Entity class for promotion groups.</p>
*
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PromotionGroup", namespace = "http://www.lorvemex.com/retail", propOrder = {})
@XmlRootElement(name = "promotionGroup", namespace = "http://www.lorvemex.com/retail")
public class PromotionGroup extends Group 
    implements
        IPromotionGroup
 {
        private static final Logger logger = Logger.getLogger(PromotionGroup.class);
    
    // ---------------------------------------------
    //               Static Variables
    // ---------------------------------------------

        private static final long serialVersionUID = 1L;
        
        public static final String ENTITY_NAME = "promotionGroup";
    
        // This qualified name pairs ENTITY_NAME with the retail namespace and prefix used in the
        // XML annotations above. getEntityQName returns it in place of Group's name.
        public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    
        public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.group.PromotionGroup";

        // Registers the entity as application-process data under ENTITY_DATA_TYPE_NAME, typed by
        // the IPromotionGroup interface name rather than by this class.
        public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IPromotionGroup.class.getName());
    
    // ---------------------------------------------
    //                IEntity Methods
    // ---------------------------------------------
    
    /**
    * {@inheritDoc}
    */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
    
}
