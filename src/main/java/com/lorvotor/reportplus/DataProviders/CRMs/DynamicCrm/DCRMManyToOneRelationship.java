/*
 * Records a many-to-one link: the referencing attribute on this side and the entity it points to.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

public class DCRMManyToOneRelationship {

    public String referencedEntity;
    public String referencingAttribute;

    public DCRMManyToOneRelationship (String entity, String attribute) {
        referencedEntity = entity;
        referencingAttribute = attribute;
    };
}
