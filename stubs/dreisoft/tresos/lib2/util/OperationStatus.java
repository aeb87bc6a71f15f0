// Stand-in for EB tresos Studio's OperationStatus (not served): a tree of coded statuses with severities.
package dreisoft.tresos.lib2.util;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OperationStatus {
	final String code;
	final int severity;
	final Object[] parameters;
	final List<OperationStatus> childs = new ArrayList<>();

	protected OperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
		this.code = code;
		this.severity = severity;
		this.parameters = parameters == null ? new Object[0] : parameters;
	}

	public static OperationStatus getOkStatus() {
		return APIOperationStatus.getOkStatus();
	}

	public OperationStatus addStatus(OperationStatus child) {
		childs.add(child);
		return child;
	}

	public List<OperationStatus> getChilds() {
		return childs;
	}

	public String getCode() {
		return code;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public int getMaxSeverity() {
		int max = severity;
		for (OperationStatus child : childs) {
			max = Math.max(max, child.getMaxSeverity());
		}
		return max;
	}

	public boolean isOk() {
		return getMaxSeverity() < 4;
	}

	public boolean isAbsolutelyOk() {
		return getMaxSeverity() <= 1;
	}

	public String getMessage() {
		String pattern = ResourceHandler.getMessage(code);
		return pattern != null ? MessageFormat.format(pattern, parameters)
				: parameters.length == 0 ? code : code + " " + java.util.Arrays.toString(parameters);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(getMessage());
		for (OperationStatus child : childs) {
			text.append("\n  ").append(child.toString().replace("\n", "\n  "));
		}
		return text.toString();
	}
}
