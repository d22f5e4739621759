// Shared by Badges.html and Experience.html: the texts set by the app, Base64 JSON and HTML escaping.
var texts = {};

function decode(base64) {
    return base64 ? JSON.parse(decodeURIComponent(escape(atob(base64)))) : null;
}

function esc(s) {
    return String(s == null ? '' : s).replace(/[&<>"]/g, function (c) {
        return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;'}[c];
    });
}

window['de.fenrivio.localization'] = {
    setLocalization: function (base64) {
        texts = decode(base64) || {};
    }
};
