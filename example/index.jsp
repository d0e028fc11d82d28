<%@ taglib uri="urn:com.cj.socket" prefix="x" %>
<p>page: [<x:readSocket host="${param.host}" port="${param.port}">${param.line}</x:readSocket>]</p>
<x:readSocket id="reply" host="${param.host}" port="${param.port}">${param.line}</x:readSocket>
<p>variable: [<%= reply %>]</p>
<p>attribute: [${pageScope.reply}]</p>
