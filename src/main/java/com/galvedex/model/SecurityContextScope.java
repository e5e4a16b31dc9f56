/*
 * Defines permission scopes and groups them by divisibility of each scope's klass number. At class
 * load every scope is filed under each base scope in baseScopes whose klass divides its own, in
 * sets sorted by klass. Lookups take the first base in array order that divides the queried scope
 * and answer from that cached set.
 */
package com.galvedex.model;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
public class SecurityContextScope {
  public static enum Scope {
		TENANT("Tenant_id will be used to check the permission",
				"com.galvedex.model.Tenant", 
				"tenantDAO", 
				"getTenant", 
				0x09) ,
		TENANT_ADMIN("Tenant_id will be used to check the permission",
				         "com.galvedex.model.Tenant", 
							   "tenantDAO", 
							   "getTenant", 
							   0x03),
		USER("User_id will be used to check the permission",	
				"com.galvedex.model.User", 
				"userDAO", 
				null, 
				0x24),
		GLOBAL ("None",	"None", "None", null, 0x04), 
		GLOBAL_ADMIN ("None",	"None", "None", null, 0x02);
		
		private String description;
		private String scopeClass;
		private String daoBeanName;
		private String methodName;
		private int klass; // a scope belongs to another when its klass is a multiple of the other's
		   
		Scope(String description, String scopeClass,String daoBeanName, String methodName, int klass) {
			this.description = description;
			this.scopeClass = scopeClass;
			this.daoBeanName = daoBeanName;
			this.methodName = methodName;
			this.klass = klass;
		}
		
		public String getDescription() {
			return description;
		}
		public String getScopeClass() {
			return scopeClass;
		}
		public String getDaoBeanName() {
			return daoBeanName;
		}
		public String getName() {
			return name();
		}
		public String getMethodName() {
			return methodName;
		}
		public int getKlass() {
			return klass;
		}
		/**
		 * The cached sets are built once from klass at class load and are not rebuilt when it
		 * changes here.
		 */
		public void setKlass(int type) {
			this.klass = type;
		}	
	}
  /**
   * Order matters: lookups stop at the first base whose klass divides the query's, so USER (36)
   * resolves to GLOBAL_ADMIN (2) before TENANT_ADMIN (3) is tried.
   */
  private static Scope baseScopes[] = new Scope[]{
  	  SecurityContextScope.Scope.GLOBAL_ADMIN,
  	  SecurityContextScope.Scope.TENANT_ADMIN,
      SecurityContextScope.Scope.USER,
  };
  
  //cache each base scope to the scopes it contains, ordered by klass
  private static Map<SecurityContextScope.Scope,TreeSet<SecurityContextScope.Scope>> scopeCache;
  static {
  	scopeCache = new HashMap<SecurityContextScope.Scope, TreeSet<SecurityContextScope.Scope>>();
  	Comparator c = new Comparator<SecurityContextScope.Scope>() {
			@Override
			public int compare(SecurityContextScope.Scope o1,
					SecurityContextScope.Scope o2) {
				return  o1.getKlass() < o2.getKlass() ? -1 : (o1.getKlass() == o2.getKlass() ? 0 : +1);
			}
  		
  	};
  	for (SecurityContextScope.Scope scope: baseScopes){
  		scopeCache.put(scope, new TreeSet<SecurityContextScope.Scope>(c));
  	}
  	
  	// With the values above this yields GLOBAL_ADMIN -> GLOBAL_ADMIN, GLOBAL, USER; TENANT_ADMIN
  	// -> TENANT_ADMIN, TENANT, USER; and USER -> USER alone, each sorted by klass.
  	for (SecurityContextScope.Scope selected: SecurityContextScope.Scope.values()){
  		for (SecurityContextScope.Scope base: baseScopes){
    		if (selected.getKlass() % base.getKlass() == 0) 
    			scopeCache.get(base).add(selected);
  		}
  	}
  }

	/**
	 * Matches the exact constant name, case-sensitively; returns null when none matches, and aName
	 * must not be null because equals is called on it.
	 */
	public static Scope getScopeFromScopeName (String aName){
		SecurityContextScope.Scope result = null;
		for (SecurityContextScope.Scope value :SecurityContextScope.Scope.values()){
			if (aName.equals(value.getName())){
				return value;
			}
		}
		return result;
	}
	
	/**
	 * Returns the cached set itself, not a copy, or null if no base divides the scope; TENANT (9)
	 * fails GLOBAL_ADMIN (2) and gets the TENANT_ADMIN set.
	 */
	public static Collection<SecurityContextScope.Scope> getAllScopes(SecurityContextScope.Scope scope){
  	for (SecurityContextScope.Scope base : baseScopes){
  		if (scope.getKlass() % base.getKlass() == 0) return scopeCache.get(base);
  	}
  	return null;
	}
	        
	public static Collection<SecurityContextScope.Scope> getSubScopes(SecurityContextScope.Scope scope){
  	for (SecurityContextScope.Scope base : baseScopes){
  		if (scope.getKlass() % base.getKlass() == 0) {
  			TreeSet<Scope> all = scopeCache.get(base);
  			// tailSet keeps the scopes with klass at or above the query's as a live view of the
  			// cached set; for TENANT that is TENANT then USER.
  			return all.tailSet(scope, true);
  		}
  	}
  	return null;
	}
	
	/* 
	 * Containment is decided from the klass values alone.
	 */
	public static boolean isInScope(SecurityContextScope.Scope containee, SecurityContextScope.Scope container){
		// For example USER (36) is in TENANT_ADMIN (3) because 36 % 3 == 0, while TENANT (9) is
		// not in GLOBAL_ADMIN (2).
		return containee.getKlass() % container.getKlass() == 0;
	}
}
