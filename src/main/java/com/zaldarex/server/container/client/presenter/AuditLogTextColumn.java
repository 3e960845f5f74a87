/*
 * Shows one field of an audit log row, held as a map from WireAuditLogField to String, as a
 * plain-text table column. The header is the localized label for that field, escaped into
 * SafeHtml. Each cell is the row's value for the field, passed through an optional string Function
 * such as AuditUserRenderer before display.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.Map;

public class AuditLogTextColumn extends LogColumn<WireAuditLogField, String> {
    
    /**
     * Field whose value this column shows and whose label forms the header; it is fixed for the
     * column's lifetime.
     */
    private final WireAuditLogField columnId;

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    
    /**
     * Optional transform for cell values; null means values are shown unchanged.
     */
    private final Function<String, String> renderer;

    public AuditLogTextColumn(WireAuditLogField columnId) {
        // Defaults to the narrow width and no renderer.
        this(columnId, RtcpColumn.ColumnWidth.NARROW);
    }

    public AuditLogTextColumn(WireAuditLogField columnId, RtcpColumn.ColumnWidth width) {
        this(columnId, width, null);
    }

    public AuditLogTextColumn(WireAuditLogField columnId, RtcpColumn.ColumnWidth width, Function<String, String> renderer) {
        super(new TextCell(), width);
        this.columnId = columnId;
        this.renderer = renderer;
    }

    @Override
    public SafeHtml getHeader() {
    	// The translated label is escaped, so any markup characters in it display as text.
    	return SafeHtmlUtils.fromString(getHeaderi18N());
    }

    public String getHeaderi18N() {
        // Stays as the literal fallback for any field without a case below.
        String columnName = "unknown";
        switch (columnId) {
        case ACTION:
           columnName =  ghMessages.wireAuditLogField_action();
           break;
        case DATETIME:
            columnName = ghMessages.wireAuditLogField_dateAndTime();
        	break;
        case DESCRIPTION:
            columnName = ghMessages.wireAuditLogField_description();
        	break;
        case DOMAIN:
            columnName = ghMessages.wireAuditLogField_domain();
        	break;
        case ENVIRONMENT:
            columnName = ghMessages.wireAuditLogField_environment();
        	break;
        case LEVEL:
            columnName = ghMessages.wireAuditLogField_level();
        	break;
        case SOURCE:
            columnName = ghMessages.wireAuditLogField_source();
        	break;
        case USER:
            columnName = ghMessages.wireAuditLogField_user();
        	break;
        default:
        	break;
		}

        return columnName;
    }

	@Override
	public String getValue(Map<WireAuditLogField, String> object) {
		// This is null when the row lacks this field, and with a renderer set that null is passed
		// to it as is.
		String value = object.get(columnId);
		if(renderer == null)
			return value;
		
		return renderer.apply(value);
	}

}
