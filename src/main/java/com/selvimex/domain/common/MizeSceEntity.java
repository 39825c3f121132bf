package com.selvimex.domain.common;

import java.io.Serializable;

/**
 * Base of the server entities. Two entities are equal when they are of the same class and carry
 * the same id.
 */
public class MizeSceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return 31 + ((id == null) ? 0 : id.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        MizeSceEntity other = (MizeSceEntity) obj;
        return (id == null) ? other.id == null : id.equals(other.id);
    }
}
