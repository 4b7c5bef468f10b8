/*
 * Holds the server's common response envelope, with service name, status, message, error code,
 * body and token, through plain getters and setters with no parsing or checks.
 */
package cn.sydazo.columbus.common.network;

/**
 * @Description 统一返回值
 */
public class ApiResponse{
	//中文服务名称
	private String serviceName;

	//请求是否成功
	private int status;
	
	private String message;
	
	//错误码
	private String errorCode;
	/**
	 * Typed as Object, so callers must cast the body to the shape each service returns.
	 */
	private Object body;
	private String token;


	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}


	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


}
