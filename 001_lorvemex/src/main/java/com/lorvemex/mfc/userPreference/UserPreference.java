/*
 * Holds one user's preferences as a single map keyed by (group, name) pairs, identifies the record
 * by user id, and serialises it to XML through field access. getPreferenceGroup returns a live
 * view over that map for one group. Reads through the view filter the shared map by group and
 * expose only the names as keys. Writes build a PreferenceKey from the view's group and the given
 * name and store into the same map. No copy is made, so a view, getPreferences and setPreference
 * all act on one map.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.JAXBFriendlyObjectAdapter;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.iterators.FilterIterator;

/**
 * Stores user preferences for various parts and features of the system. Preferences are refined using
 * 2 levels: 'group' to identify the preferences of a particular feature, with 'name' to identify the
 * individual preference itself within that feature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPreference", namespace = "http://www.lorvemex.com/retail", propOrder = {
        "lastUpdated",
        "preferences",
        "userId"
})
@XmlRootElement(name = "userPreference", namespace = "http://www.lorvemex.com/retail")
public class UserPreference implements IUserPreference, ITimestampedEntity {
	
	/** Default serial version UID. */
    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(UserPreference.class);
    
    public static final String ENTITY_NAME = "userPreference";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserPreference";
    // Pairs the data type name with the IUserPreference interface name, not with this class's
    // name.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            IUserPreference.class.getName());

    private Date lastUpdated = null;
    private String userId = null;
	// The map goes through JAXBFriendlyObjectAdapter on its way to XML, since JAXB cannot bind
	// interface keys or Object values on its own.
	@XmlJavaTypeAdapter(value = JAXBFriendlyObjectAdapter.class)
    private Map<IPreferenceKey, Object> preferences = new HashMap<>();
	/** Table primary ID. */
	@XmlTransient
	private String id = null;
    
    @Override
    public void setLastUpdated(final Date lastUpdated) throws PropertyValidationException {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated() {
        return lastUpdated;
    }

    @Override
    @Key
    public void setUserId(final String userId) throws PropertyValidationException {
        this.userId = userId;
    }

    // Reports a missing user id as an empty string, while getKey and the XML output use the field
    // as it is and so can carry null.
    @Override
    public String getUserId() {
        return userId == null ? "" : userId;
    }
    
    // Replaces the map reference itself. Group views already handed out read this field each time
    // they start iterating, so they follow the new map.
    @Override
    public void setPreferences(final Map<IPreferenceKey, Object> preferences)
            throws PropertyValidationException {
        this.preferences = preferences;
    }

    // Returns the live map, not a copy, so edits by callers change this preference record
    // directly.
    @Override
    public Map<IPreferenceKey, Object> getPreferences() {
        return preferences;
    }

    // Creates a new view on each call; the view holds only the group name and reads the outer map,
    // so it stays current. For example, with (ui,width)=200, (ui,color)=red and
    // (report,format)=pdf stored, the view for "ui" yields width=200 and color=red.
    @Override
    public Map<String, Object> getPreferenceGroup(String groupName) {
        return new PreferenceGroupMap(groupName);
    }

    @Override
    public void setPreference(IPreferenceKey key, Object value) {
        preferences.put(key, value);
    }
    
    @Override
    public void clearPreference(IPreferenceKey key) {
        preferences.remove(key);
    }
    
    // Builds a fresh key from the raw userId field on each call, so a record with no user id
    // yields a key holding null.
    @Override
    public IUserPreferenceKey getKey() {
        return new UserPreferenceKey(userId);
    }

    // Copies only the user id out of the key; preferences and the timestamp are left untouched.
    @Override
    public void setKeyProperties(final IUserPreferenceKey key) {
        this.userId = key.getUserId();
    }

    /**
     * Get the id (extended entity property)
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id (extended entity property)
     */
    public void setId(final String id) {
        this.id = id;
    }

    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * View of the preferences of a single group, keyed by preference name.
     */
    @SuppressWarnings("unchecked")
    private class PreferenceGroupMap extends AbstractMap<String, Object> {
        /**
         * Every entry shown by this view must match this group, which is fixed at construction.
         */
        private String groupName;
        /**
         * Backs the inherited AbstractMap methods: iteration filters the shared map and add writes
         * into it.
         */
        private Set<Entry<String, Object>> groupSet = new AbstractSet<Entry<String, Object>>() {
            @Override
            public Iterator<Entry<String, Object>> iterator() {
                return new Iterator<Entry<String, Object>>() {
                    // Wraps the map's own entry iterator in a commons-collections FilterIterator.
                    // Entries outside the group are therefore skipped lazily, and removal reaches
                    // the backing map.
                    private Iterator<?> innerIter = new FilterIterator(
                        preferences.entrySet().iterator(),
                        new Predicate() {
                            public boolean evaluate(Object obj) {
                                Entry<IPreferenceKey, Object> entry = (Entry<IPreferenceKey, Object>) obj;
                                // Calls equals on the stored key's group, so every key in the map
                                // needs a non-null group or iteration throws.
                                return entry.getKey().getGroup().equals(groupName);
                            }
                        }
                    );
                    
                    @Override
                    public boolean hasNext() {
                        return innerIter.hasNext();
                    }

                    @Override
                    public Entry<String, Object> next() {
                        // Only entries that passed the group filter arrive here.
                        Entry<IPreferenceKey, Object> entry = (Entry<IPreferenceKey, Object>) innerIter.next();
                        // Returns an adapter that shows the preference name as the key and passes
                        // value reads and writes to the underlying map entry.
                        return new Entry<String, Object>() {
                           @Override
                           public String getKey() {
                               return entry.getKey().getName();
                           }

                           @Override
                           public Object getValue() {
                               return entry.getValue();
                           }

                           @Override
                           public Object setValue(Object value) {
                               // Writes straight into the backing map entry, so the new value is
                               // visible through getPreferences.
                               return entry.setValue(value);
                           }
                        };
                    }

                    @Override
                    public void remove() {
                        // Removes the current preference from the shared map through the
                        // underlying iterator.
                        innerIter.remove();
                    }
                };
            }

            @Override
            public boolean add(Entry<String, Object> o) {
                // Keys the entry by this view's group plus the entry's key as the name; for
                // example, adding (height,300) to the "ui" view stores it under (ui,height).
                IPreferenceKey prefKey = new PreferenceKey(groupName, o.getKey());
                // Nothing changes if the same value is already stored
                Object current = preferences.get(prefKey);
                // A null current value, whether the key is absent or null is stored, never counts
                // as equal, so the put runs and true is returned.
                if (current != null && current.equals(o.getValue())) {
                    return false;
                }
                
                preferences.put(prefKey, o.getValue());
                return true;
            }

            @Override
            public int size() {
                // Not supported.
                return 0;
            }
        };
        
        public PreferenceGroupMap(String groupName) {
            this.groupName = groupName;
        }
        
        @Override
        public Object put(String key, Object value) {
            // Stores the value under (groupName, key) in the shared map and returns whatever
            // map.put returns for that key.
            IPreferenceKey prefKey = new PreferenceKey(groupName, key);
            return preferences.put(prefKey, value);
        }
        
        @Override
        public Set<Entry<String, Object>> entrySet() {
            // Always returns the same set instance, so each call sees the same filtering view.
            return groupSet;
        }
    }
}
