/*
 * Maps one row of acl_role_permission: for one authority string and one object type, seven boolean
 * flags record which permissions that role holds. Each flag has a plain boolean getter and setter.
 * Each flag also has a getter that turns a set flag into a Spring Security Permission object, or
 * returns null when the flag is clear. getAllPermissionOnRole collects those non-null Permission
 * objects into one list, so a role's rights can be handed over in a single call. Equality and
 * hashing use the object type, the authority and the flags, but not the generated id, so two rows
 * with identical content compare equal.
 */
package com.galvedex.model;

import com.galvedex.portal.base.security.PortalPermission;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.log4j.Logger;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.model.Permission;

/**
 * POJO for ACL Permissions bit list of a role on an ACL object type.
 *
 */
@Entity
@Table(name = "acl_role_permission")
@JsonAutoDetect(JsonMethod.NONE)
public class AclRolePermission implements EntityBase {
    @Transient
    private Logger logger = Logger.getLogger(AclRolePermission.class);


    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @JsonProperty
    private Long id = 0L;

    /**
     * Object types an ACL row can apply to. Each constant carries the fully qualified class name
     * of a model type as its description, and getName returns the constant's own name, for example
     * USER.
     */
    public enum AclObject {
        TENANT("com.galvedex.model.Tenant"),
        USER("com.galvedex.model.User");

        private String description;

        AclObject(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name();
        }

    }

    /**
     * EnumType.STRING stores the constant's name, so renaming a constant would stop existing rows
     * from mapping back to it.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "acl_object")
    @NotNull
    private AclObject aclObject;

    /**
     * Role or authority name that the flags belong to. The setter's parameter is called role, but
     * it writes this field.
     */
    @Column(name = "authority")
    @NotNull
    private String authority;

    /**
     * All seven flags default to false, so a new row grants nothing until setters turn flags on.
     */
    @Column(name = "permission_finance")
    private boolean permissionFinance = false;

    @Column(name = "permission_usermgmt")
    private boolean permissionUsermgmt = false;


    @Column(name = "permission_administration")
    private boolean permissionAdministration = false;

    @Column(name = "permission_delete")
    private boolean permissionDelete = false;

    @Column(name = "permission_create")
    private boolean permissionCreate = false;

    @Column(name = "permission_write")
    private boolean permissionWrite = false;

    @Column(name = "permission_read")
    private boolean permissionRead = false;

    public AclRolePermission() {
    }

    public Long getId() {
        return this.id;
    }

    public AclObject getAclObject() {
        return aclObject;
    }

    public void setAclObject(AclObject aclObject) {
        this.aclObject = aclObject;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String role) {
        this.authority = role;
    }

    public boolean isPermissionFinance() {
        return permissionFinance;
    }

    public void setPermissionFinance(boolean permissionFinance) {
        this.permissionFinance = permissionFinance;
    }

    /**
     * Follows the same pattern as the other six Permission getters: a set flag returns a fixed
     * constant and a clear flag returns null, not an empty permission. Finance and user management
     * come from PortalPermission, and the other five come from Spring Security's BasePermission.
     */
    public Permission getPermissionFinance() {
        if (this.isPermissionFinance()) {
            return PortalPermission.FINANCE;
        }
        return null;
    }

    public boolean isPermissionUsermgmt() {
        return permissionUsermgmt;
    }

    public void setPermissionUsermgmt(boolean permissionUsermgmt) {
        this.permissionUsermgmt = permissionUsermgmt;
    }

    public Permission getPermissionUsermgmt() {
        if (this.isPermissionUsermgmt()) {
            return PortalPermission.USERMGMT;
        }
        return null;
    }

    public boolean isPermissionAdministration() {
        return permissionAdministration;
    }

    public void setPermissionAdministration(boolean permissionAdministration) {
        this.permissionAdministration = permissionAdministration;
    }

    /**
     * BasePermission.ADMINISTRATION is Spring Security's built-in permission with mask 16. READ,
     * WRITE, CREATE and DELETE use masks 1, 2, 4 and 8.
     */
    public Permission getPermissionAdministration() {
        if (this.isPermissionAdministration()) {
            return BasePermission.ADMINISTRATION;
        }
        return null;
    }

    public boolean isPermissionDelete() {
        return permissionDelete;
    }

    public void setPermissionDelete(boolean permissionDelete) {
        this.permissionDelete = permissionDelete;
    }

    public Permission getPermissionDelete() {
        if (this.isPermissionDelete()) {
            return BasePermission.DELETE;
        }
        return null;
    }

    public boolean isPermissionCreate() {
        return permissionCreate;
    }

    public void setPermissionCreate(boolean permissionCreate) {
        this.permissionCreate = permissionCreate;
    }

    public Permission getPermissionCreate() {
        if (this.isPermissionCreate()) {
            return BasePermission.CREATE;
        }
        return null;
    }

    public boolean isPermissionWrite() {
        return permissionWrite;
    }

    public void setPermissionWrite(boolean permissionWrite) {
        this.permissionWrite = permissionWrite;
    }

    public Permission getPermissionWrite() {
        if (this.isPermissionWrite()) {
            return BasePermission.WRITE;
        }
        return null;
    }

    public boolean isPermissionRead() {
        return permissionRead;
    }

    public void setPermissionRead(boolean permissionRead) {
        this.permissionRead = permissionRead;
    }

    public Permission getPermissionRead() {
        if (this.isPermissionRead()) {
            return BasePermission.READ;
        }
        return null;
    }

    /**
     * Builds a new list on each call and checks the flags in a fixed order: administration,
     * create, delete, finance, read, user management, write. Each getter is called twice, once for
     * the null test and once to add the value. With only read and write set, the result is [READ,
     * WRITE]. With no flags set, the list is empty, never null.
     */
    public List<Permission> getAllPermissionOnRole() {
        List<Permission> lstPermission = new ArrayList<Permission>();
        if (this.getPermissionAdministration() != null) {
            lstPermission.add(this.getPermissionAdministration());
        }

        if (this.getPermissionCreate() != null) {
            lstPermission.add(this.getPermissionCreate());
        }

        if (this.getPermissionDelete() != null) {
            lstPermission.add(this.getPermissionDelete());
        }

        if (this.getPermissionFinance() != null) {
            lstPermission.add(this.getPermissionFinance());
        }

        if (this.getPermissionRead() != null) {
            lstPermission.add(this.getPermissionRead());
        }

        if (this.getPermissionUsermgmt() != null) {
            lstPermission.add(this.getPermissionUsermgmt());
        }

        if (this.getPermissionWrite() != null) {
            lstPermission.add(this.getPermissionWrite());
        }

        return lstPermission;
    }


    /**
     * Combines aclObject, the seven flags and authority with the multiply-by-31 scheme, using the
     * same fields that equals compares. The id is left out, so a saved copy and an unsaved copy
     * hash the same. Each boolean adds 1231 for true and 1237 for false, the values
     * Boolean.hashCode uses, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aclObject == null) ? 0 : aclObject.hashCode());
        result = prime * result + (permissionAdministration ? 1231 : 1237);
        result = prime * result + (permissionCreate ? 1231 : 1237);
        result = prime * result + (permissionDelete ? 1231 : 1237);
        result = prime * result + (permissionFinance ? 1231 : 1237);
        result = prime * result + (permissionRead ? 1231 : 1237);
        result = prime * result + (permissionUsermgmt ? 1231 : 1237);
        result = prime * result + (permissionWrite ? 1231 : 1237);
        result = prime * result + ((authority == null) ? 0 : authority.hashCode());

        return result;
    }


    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a plain
     * instance. Enum constants are compared by reference, which is exact for enums. Authority is
     * compared null-tolerantly, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AclRolePermission other = (AclRolePermission) obj;
        if (aclObject != other.aclObject)
            return false;
        if (permissionAdministration != other.permissionAdministration)
            return false;
        if (permissionCreate != other.permissionCreate)
            return false;
        if (permissionDelete != other.permissionDelete)
            return false;
        if (permissionFinance != other.permissionFinance)
            return false;
        if (permissionRead != other.permissionRead)
            return false;
        if (permissionUsermgmt != other.permissionUsermgmt)
            return false;
        if (permissionWrite != other.permissionWrite)
            return false;
        if (authority == null) {
            if (other.authority != null)
                return false;
        } else if (!authority.equals(other.authority))
            return false;

        return true;
    }

    /**
     * Prints the object type, the authority under the key role, and every flag; the id is not
     * shown.
     */
    @Override
    public String toString() {
        return "RoleAclPermission [aclObject=" + aclObject + ", role=" + authority + ", permissionFinance=" + permissionFinance
                + ", permissionUsermgmt=" + permissionUsermgmt + ", permissionAdministration=" + permissionAdministration + ", permissionDelete="
                + permissionDelete + ", permissionCreate=" + permissionCreate + ", permissionWrite=" + permissionWrite + ", permissionRead="
                + permissionRead + "]";
    }


}
