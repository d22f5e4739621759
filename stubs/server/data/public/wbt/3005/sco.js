// SCORM 1.2 SCO: finds the runtime API of the player, reports status and score.
var api = null;
function findApi(w) { for (var i = 0; w && i < 10; i++) { if (w.API) return w.API; if (w.parent === w) break; w = w.parent; } return null; }
function start() {
  api = findApi(window) || findApi(window.opener);
  if (!api) return;
  api.LMSInitialize("");
  if (api.LMSGetValue("cmi.core.lesson_status") === "not attempted") api.LMSSetValue("cmi.core.lesson_status", "incomplete");
}
function answer(n) {
  var right = n === 112;
  document.getElementById("result").textContent = right ? "Correct." : "Not quite: it is 112.";
  if (api) { api.LMSSetValue("cmi.core.score.raw", right ? "100" : "0"); api.LMSSetValue("cmi.core.lesson_status", right ? "passed" : "failed"); }
  finish(true);
}
function finish(done) { if (api) { api.LMSCommit(""); if (done) { api.LMSFinish(""); api = null; } } }
